/*
 * Supplies the fields of a judge to submit, shows the loading state, and receives the result
 * through ok or error.
 */
package net.bravevel.zb.presenter.view;

import java.util.List;

import net.bravevel.common.http.io.StrParam;

public interface PushJudgeView extends BaseLoadView {
    int getJudgeOverall();

    List<StrParam> getJudgeParams();

    boolean isSolution();

    String getJudgeText();

    long getJudgeId();

    void ok();

    void error(String message);
}
