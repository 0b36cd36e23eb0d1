/*
 * Checks the locally kept browsing history: a new entry goes to the front, a series saved again
 * moves to the front instead of appearing twice, and the list never grows past ten. The test does
 * not assume saveHistory has finished when it returns. After each save it polls getHistory until
 * the list has the expected size and the saved id at index 0, and it fails after five seconds.
 */
package com.tortemex.ecargroupon;

import android.content.Context;

import com.tortemex.ecargroupon.beans.my.HistoryBeans;
import com.tortemex.ecargroupon.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the locally kept browsing history.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * Every save and read goes through this one application context, so all calls see the same
     * stored history.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a type 1 entry with only its serial id set, since the assertions tell entries apart
     * by that id alone.
     */
    private static HistoryBeans.HistoryBean series(String id) {
        HistoryBeans.HistoryBean bean = new HistoryBeans.HistoryBean();
        bean.setType(1);
        bean.setSerialid(id);
        return bean;
    }

    /**
     * The save counts as done only when three things hold: the history exists, its size is
     * expectedSize, and its head is this bean's id. It checks every 10 ms and gives up after 5000
     * ms.
     */
    private void saveAndWait(HistoryBeans.HistoryBean bean, int expectedSize) throws Exception {
        AppUtils.saveHistory(context, bean);
        long end = System.currentTimeMillis() + 5000;
        while (AppUtils.getHistory(context) == null
                || AppUtils.getHistory(context).getHistoryBeenList().size() != expectedSize
                || !bean.getSerialid().equals(AppUtils.getHistory(context).getHistoryBeenList().get(0).getSerialid())) {
            assertTrue("history not saved", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void historyPutsTheNewestFirstDropsDuplicatesAndKeepsTen() throws Exception {
        // After these ten saves the list reads s10, s9, …, s1, newest first.
        for (int i = 1; i <= 10; i++) {
            saveAndWait(series("s" + i), i);
        }
        // a series seen again moves to the front instead of being added twice
        saveAndWait(series("s3"), 10);
        List<HistoryBeans.HistoryBean> list = AppUtils.getHistory(context).getHistoryBeenList();
        assertEquals("s10", list.get(1).getSerialid());
        // past ten entries the oldest one goes
        saveAndWait(series("s11"), 10);
        list = AppUtils.getHistory(context).getHistoryBeenList();
        assertEquals("s3", list.get(1).getSerialid());
        for (HistoryBeans.HistoryBean bean : list) {
            assertFalse("s1".equals(bean.getSerialid()));
        }
    }
}
