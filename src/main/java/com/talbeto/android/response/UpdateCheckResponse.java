/*
 * Reply to a version check; hasUpdate is boxed, so it is null unless set.
 */
package com.talbeto.android.response;

import com.talbeto.android.network.BaseResponse;

public class UpdateCheckResponse extends BaseResponse {

	/**
	 * 是否有新版本。
	 */
	public Boolean hasUpdate;
	/**
	 * 下载安装包的URL。
	 */
	public String downloadAddress;
	/**
	 * 版本更新简介。
	 */
	public String updateDetail;
}
