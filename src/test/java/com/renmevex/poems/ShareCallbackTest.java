/*
 * Checks that the Alipay and DingTalk share callback activities close at once: setup runs create,
 * start and resume, and isFinishing shows that finish was called during them.
 */
package com.renmevex.poems;

import static org.junit.Assert.assertTrue;

import com.renmevex.poems.apshare.ShareEntryActivity;
import com.renmevex.poems.ddshare.DDShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareCallbackTest {
    @Test
    public void alipayAndDingTalkCallbacksOpenAndClose() {
        assertTrue(Robolectric.buildActivity(ShareEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(DDShareActivity.class).setup().get().isFinishing());
    }
}
