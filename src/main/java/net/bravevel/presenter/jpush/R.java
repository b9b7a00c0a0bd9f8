package net.bravevel.presenter.jpush;

public final class R {
    
    public static final class style {
        
        public static final int MyDialogStyle=0x7f0900ec;
    }
    
    public static final class layout {
        
        public static final int jpush_popwin_layout=0x7f0400a9;
        
        public static final int jpush_webview_layout=0x7f0400aa;
    }
    
    public static final class id {
        
        public static final int actionbarLayoutId=0x7f0d0292;
        
        public static final int fullWebView=0x7f0d0297;
        
        public static final int imgRichpushBtnBack=0x7f0d0294;
        
        public static final int imgView=0x7f0d0295;
        
        public static final int popLayoutId=0x7f0d0290;
        
        public static final int rlRichpushTitleBar=0x7f0d0293;
        
        public static final int tvRichpushTitle=0x7f0d0296;
        
        public static final int wvPopwin=0x7f0d0291;
    }
    
    public static final class drawable {
        
        public static final int ic_richpush_actionbar_back=0x7f020727;
        
        public static final int ic_richpush_actionbar_divider=0x7f020728;
        
        public static final int richpush_btn_selector=0x7f020798;
    }
}
