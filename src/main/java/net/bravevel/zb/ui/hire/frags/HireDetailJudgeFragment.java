package net.bravevel.zb.ui.hire.frags;

import java.io.Serializable;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.model.view.UserJudgeViewModel;
import net.bravevel.zb.ui.base.BaseFragment;

public class HireDetailJudgeFragment extends BaseFragment {
    public static final String BOUND_KEY = "bound_key_model";

    public static class Model implements Serializable {
        public int count;
        public List<UserJudgeViewModel> comments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hire_detail_judge;
    }
}
