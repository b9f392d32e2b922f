package com.lorbevia.mangostar.data.model.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** H: the unread-message badge of the Messages tab and the room menus reads this count. */
@RunWith(RobolectricTestRunner.class)
public class UnreadCountLiveDataTest {

    @Test
    public void reportsZeroUntilPostedThenDeliversTheCountOnTheMainThread() {
        UnreadCountLiveData unread = UnreadCountLiveData.getInstance();
        assertEquals(Integer.valueOf(0), unread.getValue());

        List<Integer> seen = new ArrayList<>();
        Observer<Integer> badge = seen::add;
        unread.observeForever(badge);
        unread.setUnreadCount(3);
        shadowOf(Looper.getMainLooper()).idle();
        unread.removeObserver(badge);

        assertEquals(List.of(3), seen);
        assertEquals(Integer.valueOf(3), unread.getValue());
    }
}
