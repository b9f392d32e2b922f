/*
 * Checks gift sending through GiftViewModel against the servers AppHost starts: bag gifts, a chat
 * gift to oneself, one gift split over party seats, a wish filled by a gift, and a blind box.
 * onAir finds a live anchor by name across the hot and audio lists. bag totals the bag counts for
 * a live, and heartWish reads the heart wish's progress. Most tests read a value before and after
 * a single send and compare the two. rosesReceived is public static.
 */
package com.lorbevia.mangostar.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.GiftReceive;
import com.lorbevia.mangostar.data.model.GiftSend;
import com.lorbevia.mangostar.data.model.Wish;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.ui.me.store.StoreTest;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** F2 bag gifts, F3 a chat gift to yourself, F4 one gift to several party seats, F7 a gift filling the host's wish, F8 a blind box. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftViewModelTest {

    /**
     * Gift ids sent by the tests: ROSE from the bag and in chat, HEART in live, seat and wish
     * sends.
     */
    private static final long ROSE = 1;
    private static final long HEART = 2;

    private final GiftViewModel gifts = new GiftViewModel();

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }

    private static Anchor onAir(String name) throws Exception {
        AnchorService anchors = ServiceFactory.create(AnchorService.class);
        // Hot lives come first, then audio lives, so a name found in both lists returns the hot
        // one. Only page 0 (page size 20) of each list is searched.
        List<Anchor> lives = new ArrayList<>(anchors.fetchHot(new BaseParam<>(new PageParam(0, 20))).execute().body().getData().getAnchors());
        lives.addAll(anchors.fetchAudio(new BaseParam<>(new PageParam(0, 20))).execute().body().getData().getAnchors());
        for (Anchor a : lives) {
            if (name.equals(a.getUserBase().getName())) {
                return a;
            }
        }
        // Fails the test instead of returning null when no live has that name.
        throw new AssertionError(name + " is not live");
    }

    private long bag(long live, long gid) throws InterruptedException {
        long count = 0;
        for (Gift gift : AppHost.await(gifts.loadGiftBags(live)).getData().getGifts()) {
            // gid 0 counts every gift in the bag; any other gid counts only that gift. For
            // example, a bag with 3 roses and 2 hearts gives 5 for gid 0 and 3 for ROSE.
            count += gid == 0 || gift.getGid() == gid ? gift.getCount() : 0;
        }
        return count;
    }

    /** How many roses the user has received, as their profile's gift list counts them. */
    public static int rosesReceived(long uid) throws InterruptedException {
        // Reads only the first page of 20 and returns the first entry named Rose, or 0 if there is
        // none.
        for (GiftReceive gift : AppHost.await(new GiftViewModel().loadReceivedGifts(uid, 0, 20)).getData()) {
            if (gift.getName().equals("Rose")) {
                return gift.getCount();
            }
        }
        return 0;
    }

    private static int heartWish(long live) throws InterruptedException {
        for (Wish wish : AppHost.await(new WishListViewModel().fanWishList(live)).getData()) {
            if (wish.getGid() == HEART) {
                // Returns the completeNumber of the first HEART wish found.
                return wish.getCompleteNumber();
            }
        }
        throw new AssertionError("no heart wish");
    }

    @Test
    public void aBagGiftLeavesTheBagAndMoreThanTheBagHoldsIsRefused() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        long live = onAir("Layla").getLive().getLiveId();
        long before = bag(live, ROSE);
        // Sends one rose from the bag, after which the bag must hold one fewer.
        assertTrue(AppHost.await(gifts.sendGiftBag(ROSE, live, 0, null, 1, false)).isSuccess());
        assertEquals(before - 1, bag(live, ROSE));

        // Asks for the original count, which is now one more than the bag holds (with 5 before,
        // the bag holds 4 and 5 is asked). The request must fail with F_NOT_FOUND and leave the
        // bag unchanged.
        assertEquals(ResultCode.F_NOT_FOUND, AppHost.await(gifts.sendGiftBag(ROSE, live, 0, null, before, false)).getCode());
        assertEquals(before - 1, bag(live, ROSE));
    }

    @Test
    public void aChatGiftToYourselfIsRefused() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        long me = UserManager.getInstance().getUser().getUid();
        // The target uid is the sender's own, which must be refused with F_FORBIDDEN.
        assertEquals(ResultCode.F_FORBIDDEN, AppHost.await(gifts.sendGift2(ROSE, 0, me, null, 1, false)).getCode());
    }

    @Test
    public void aGiftToTwoSeatsCostsTwice() throws Exception {
        AppHost.storeLogin("+20", "1000000006", "secret006");
        long sara = UserManager.getInstance().getUser().getUid();
        AppHost.storeLogin("+966", "500000005", "secret005");
        Anchor yusuf = onAir("Yusuf");
        long jewels = StoreTest.jewels();
        // Two seats each get one heart: the count list is 1, 1 and the uid list is Sara and Yusuf.
        // The drop of 20 jewels therefore means one heart costs 10.
        ApiResult<GiftSend> sent = AppHost.await(gifts.sendGiftByAudio2(HEART, yusuf.getLive().getLiveId(), 0, null, 1, false,
                Arrays.asList(1, 1), Arrays.asList(sara, yusuf.getUserBase().getUid()), 0, false));
        assertEquals(jewels - 20, sent.getData().getAccount().getJewel());
    }

    @Test
    public void aHeartSentInLaylasLiveFillsHerHeartWish() throws Exception {
        AppHost.storeLogin("+20", "1000000006", "secret006");
        long live = onAir("Layla").getLive().getLiveId();
        int before = heartWish(live);
        // The heart is sent in Layla's live, and her heart wish must rise by exactly one.
        assertTrue(AppHost.await(gifts.sendGift2(HEART, live, 0, null, 1, false)).isSuccess());
        assertEquals(before + 1, heartWish(live));
    }

    @Test
    public void openingABlindBoxCostsItsPriceAndPutsItsGiftInTheBag() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        long live = onAir("Layla").getLive().getLiveId();
        long jewels = StoreTest.jewels();
        long gifts = bag(live, 0);
        // Opening blind box 8 must cost 100 jewels and add one gift to the bag, counted across all
        // gift ids with bag(live, 0).
        assertTrue(AppHost.await(new PropsViewModel().openBlindbox(8)).isSuccess());
        assertEquals(jewels - 100, StoreTest.jewels());
        assertEquals(gifts + 1, bag(live, 0));
    }
}
