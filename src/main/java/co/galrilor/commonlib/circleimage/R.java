package co.galrilor.commonlib.circleimage;

public final class R {
    public static final class attr {
        public static final int civ_BorderColor=0x7f010006;
        public static final int civ_BorderOverlay=0x7f010008;
        public static final int civ_BorderWidth=0x7f010005;
        public static final int civ_FillColor=0x7f010007;
    }
    public static final class styleable {
        public static final int[] CircleImageView={
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int CircleImageView_civ_BorderColor=1;
        public static final int CircleImageView_civ_BorderOverlay=3;
        public static final int CircleImageView_civ_BorderWidth=0;
        public static final int CircleImageView_civ_FillColor=2;
    }
}
