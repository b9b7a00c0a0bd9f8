/*
 * Adds a read-only star count to UserJudgeModel; starts stays 0 unless it is filled by parsing.
 */
package net.bravevel.zb.model.view;

import net.bravevel.zb.model.api.account.UserJudgeModel;

/**
 * 用户评价，starts 为星级
 */
public class UserJudgeViewModel extends UserJudgeModel {
    private int starts;

    public int getStarts() {
        return starts;
    }
}
