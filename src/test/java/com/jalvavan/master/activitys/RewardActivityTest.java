/*
 * Follows the reward list from the centre: the first page of rewards, a second page loaded by
 * tapping the last row, then the penalties tab. contents reads every Reward.DataEntity item in the
 * adapter, including rows that are not laid out, and skips items of any other type. The page-two
 * check asks that both new and old rows be present, so the next page is added to the first one.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.jalvavan.master.R;
import com.jalvavan.master.info.Reward;
import com.jalvavan.master.ui.common.XListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Rewards, a further page of them, and penalties, from the worker centre's reward cell. */
public class RewardActivityTest extends JobTest {

    @Test
    public void showsRewardsThenPenalties() throws Exception {
        RewardActivity rewards = open(workerCentre(), R.id.mLL_jiangli);
        waitFor(() -> texts(rewards).contains("准时上门奖励"));
        assertTrue(texts(rewards).containsAll(List.of("+50", "月度好评奖励", "+30")));
        XListView list = rewards.findViewById(R.id.xlv_reward);
        // getView builds the adapter's last row, and clicking that built view asks for the next
        // page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 查看更多
        // The check goes through the adapter rather than the shown text, since new rows may sit
        // below the visible area.
        waitFor(() -> contents(list.getAdapter()).contains("新师傅首单奖励"));
        assertTrue(contents(list.getAdapter()).contains("月度好评奖励")); // the first page's rows stay

        rewards.findViewById(R.id.tv_penalties).performClick();
        // The penalties tab loads its own rows; the wait is on a penalty title before its amounts
        // are checked.
        waitFor(() -> texts(rewards).contains("超时上门"));
        assertTrue(texts(rewards).containsAll(List.of("-20", "20.00")));
    }

    private static List<String> contents(ListAdapter rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // The instanceof check keeps non-reward items out, so getContent is only called on
            // rewards.
            if (rows.getItem(i) instanceof Reward.DataEntity) {
                out.add(((Reward.DataEntity) rows.getItem(i)).getContent());
            }
        }
        return out;
    }
}
