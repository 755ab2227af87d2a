/*
 * Holds the service endpoint URLs as string constants, most of them formed by appending a path to
 * ROOT when the class is initialized.
 */
package com.ixviza.xiaopucarapp.util.http;

public class HttpUrl {

	public static final String ROOT = "https://service.example/";
	public static final String GET_QUESTION_URL = ROOT + "/front/problems";
	public static final String POST_ADVICES_NOUSERNAME_URL = ROOT
			+ "/front/user_advise";
	public static final String POST_LOGIN_URL = ROOT
			+ "/front/users/validate";
	public static final String GET_CURRENT_USER_INFO = ROOT
			+ "/front/users/current";
	public static final String POST_UPDATE_USER_INFO_URL = ROOT
			+ "admin/users/edit_info";

	public static final String POST_SIGNUP_URL = ROOT
			+ "/front/users/sign_up";

	public static final String POST_ADVICES_URL = ROOT + "/admin/user_advises";
	public static final String GET_NOTICES_URL = ROOT + "/front/notices";
	/**
	 * Ends with a slash, like the salary, floor_indices and companions URLs, so any text a caller
	 * appends becomes the last path segment.
	 */
	public static final String GET_NOTICE_URL = ROOT + "/front/notice/";

	public static final String GET_ALL_COST_URL = ROOT
			+ "/front/salaries";
	public static final String GET_COST_ONE_URL = ROOT
			+ "/front/salary/";

	public static final String GET_OFFICES_URL = ROOT
			+ "/front/floor_indices/";

	public static final String GET_FUNCTION_URL = ROOT
			+ "/front/companions/";

	public static final String GET_ALL_OFFICES_URL = ROOT
			+ "front/floor_indices_all_companions";
	public static final String GET_WAIT_NUMBER = ROOT
			+ "/front/current_waiting_infos";

	public static final String GET_CAR_WAIT_NUM = ROOT
			+ "/front/get_current_waiting_num";
	public static final String POST_AVG_WAIT_NUMBER = ROOT
			+ "/front/waiting_statistics";

	public static final String GET_VEHICLES_URL = ROOT
			+ "/front/about_vehicle";

	public static final String GET_MAC_ADDRESS_URL = ROOT
			+ "/front/equipment_manager";

	public static final String GET_VERSION_SOFT = ROOT
			+ "front/get_procedure_update/android";
	public static final String GET_ABOUT_SOFT = ROOT
			+ "front/get_procedure_intro";

	/**
	 * These two addresses stand alone and are not built on ROOT.
	 */
	public static final String DOWNLOAD_GAODE_MAP = "http://wap.amap.com/";

	public static final String DOWNLOAD_BAIDU_MAP = "http://mo.baidu.com/map/";

}
