package com.elrelio.supertooltips;

public final class R {
	public static final class layout {
	    public static final int tooltip_textview = 0x7f0c00d3;
	    public static final int tooltip = 0x7f0c00d2;
	}

	public static final class id {
	    public static final int tooltip_contenttv = 0x7f0902ab;
	    public static final int tooltip_pointer_down = 0x7f0902ac;
	    public static final int tooltip_shadow = 0x7f0902ae;
	    public static final int tooltip_bottomframe = 0x7f0902a9;
	    public static final int tooltip_pointer_up = 0x7f0902ad;
	    public static final int tooltip_contentholder = 0x7f0902aa;
	    public static final int tooltip_topframe = 0x7f0902af;
	}

	public static final class drawable {
		public static final int helpbrowser150px = 0x7f08011b;
		public static final int tooltip_arrow_up = 0x7f080204;
		public static final int helpbrowser75px = 0x7f08011e;
		public static final int tooltip_arrow_down = 0x7f080203;
		public static final int tooltip_bottom_frame = 0x7f080205;
		public static final int tooltip_top_frame = 0x7f080208;
		public static final int quickcontact_drop_shadow = 0x7f0801e5;
		public static final int helpbrowser300px = 0x7f08011c;
		public static final int helpbrowser37px = 0x7f08011d;
	}

	public static final class dimen {
	    public static final int bg_tooltip_padding_bottom = 0x7f060054;
	    public static final int bg_tooltip_padding_right = 0x7f060056;
	    public static final int tooltip_point_offset = 0x7f06017f;
	    public static final int bg_tooltip_pointer_padding_bottom = 0x7f060058;
	    public static final int bg_tooltip_padding_left = 0x7f060055;
	    public static final int bg_tooltip_padding_top = 0x7f060057;
	}
}
