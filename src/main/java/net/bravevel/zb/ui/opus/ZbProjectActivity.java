/*
 * Loads a project web page whose uid query parameter is the current account id.
 */
package net.bravevel.zb.ui.opus;

import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.ui.base.BrowserActivity;

public class ZbProjectActivity extends BrowserActivity{
    @Override
    public void initWidget() {
        url="https://crowd.example/project?uid="+ AccountModel.getAccountId();
        initLoad();
    }
}
