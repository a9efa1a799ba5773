/*
 * Constant string keys for home-screen entries, learning paths and two payment options. They are
 * reachable as static fields of this interface.
 */
package co.ixsavan.vieted.firebase.analytics;

public interface FirebaseKeys {

	String HOME_GIOI_THIEU = "home_gioi_thieu";
	String HOME_MUA = "home_mua";
	String HOME_HOC_ON_LINE = "home_hoc_on_line";
	String HOME_LUYEN_AM = "home_luyen_am";

	String PATH_NGU_AM = "path_ngu_am";
	String PATH_TU_VUNG = "path_tu_vung";
	String PATH_GIAO_TIEP = "path_giao_tiep";
	String PATH_PTTH = "path_ptth";
	String PATH_SONG = "path_song";
	String PATH_TIENG_ANH_TRE_EM = "path_tieng_anh_tre_em";

	String PAY1 = "pay1";
	String PAY2 = "pay2";
}
