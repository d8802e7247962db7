package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertTrue;

import com.jalvavan.master.R;

import org.junit.Test;

import java.util.List;

/** Job 36: rewards and penalties, from the worker centre's reward cell. */
public class RewardActivityTest extends JobTest {

    @Test
    public void showsRewardsThenPenalties() throws Exception {
        RewardActivity rewards = open(workerCentre(), R.id.mLL_jiangli);
        waitFor(() -> texts(rewards).contains("准时上门奖励"));
        assertTrue(texts(rewards).containsAll(List.of("+50", "月度好评奖励", "+30")));

        rewards.findViewById(R.id.tv_penalties).performClick();
        waitFor(() -> texts(rewards).contains("超时上门"));
        assertTrue(texts(rewards).containsAll(List.of("-20", "20.00")));
    }
}
