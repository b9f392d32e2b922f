/*
 * Tests gift sending against the backend that AppHost starts. The helper takes the first hot live,
 * loads its gift list and sends the list's first gift once. On S_OK it also checks that the jewel
 * balance dropped by exactly the gift's price. The test runs the helper under two stored logins in
 * turn and expects S_OK and then F_BALANCE.
 */
package com.lorbevia.mangostar.data.http.service;

import static org.junit.Assert.assertEquals;



import com.lorbevia.mangostar.AppHost;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.GiftParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.param.SendGiftParam;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.GiftList;
import com.lorbevia.mangostar.data.model.GiftSend;
import com.lorbevia.mangostar.data.model.LiveHotData;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** F1: sending a gift in a live debits the sender's diamonds; without enough of them the app gets F_BALANCE. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftServiceTest {

    @Before
    public void servers() throws Exception {
        AppHost.start();
    }


    private static ApiResult<GiftSend> sendFirstGiftToTheFirstHotLive() throws Exception {
        // The hot list comes through ServiceFactory with a synchronous execute(), while the gift
        // calls go through ApiServiceFactory and AppHost.await.
        ApiResult<LiveHotData> hot = ServiceFactory.create(AnchorService.class)
                .fetchHot(new BaseParam<>(new PageParam(0, 20))).execute().body();
        // Needs at least one hot anchor; an empty page fails here with an index error rather than
        // an assertion.
        long liveId = hot.getData().getAnchors().get(0).getLive().getLiveId();
        GiftService gifts = ApiServiceFactory.create(GiftService.class);
        ApiResult<GiftList> list = AppHost.await(gifts.fetchGifts(new BaseParam<>(new GiftParam(liveId))));
        Gift gift = list.getData().getGifts().get(0);
        ApiResult<GiftSend> sent = AppHost.await(gifts.sendGift(new BaseParam<>(new SendGiftParam(gift.getGid(), liveId, 0, null, 1, false))));
        // Only a successful send is checked for the debit, so the same helper also serves the
        // refused case, whose result is just returned.
        if (sent.getCode() == ResultCode.S_OK) {
            // For example, a balance of 500 and a gift priced 20 must leave 480; the balance is
            // the one the gift list reported just before the send.
            assertEquals(list.getData().getAccount().getJewel() - gift.getPrice(), sent.getData().getAccount().getJewel());
        }
        return sent;
    }

    @Test
    public void aViewerWithDiamondsSendsAGiftAndOneWithoutIsRefused() throws Exception {
        AppHost.storeLogin("+966", "500000005", "secret005");
        assertEquals(ResultCode.S_OK, sendFirstGiftToTheFirstHotLive().getCode());

        // storeLogin replaces the current user, so the helper now runs as the second account,
        // which the backend refuses for lack of diamonds.
        AppHost.storeLogin("+20", "1000000002", "secret002");
        assertEquals(ResultCode.F_BALANCE, sendFirstGiftToTheFirstHotLive().getCode());
    }
}
