/*
 * Builds and runs the three POST requests of the refresh screen: the fund balance, the product
 * list and a purchase. Each method sets a URL under ApiConfig.Api.baseUrl and picks the parser
 * that turns the body into its result type. It then hands the request to the shared
 * NetworkManager, which returns an Observable. The presenter chooses the threads on which that
 * Observable runs.
 */
package com.solberel.refresh;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.TaskInfoParser;

import rx.Observable;

public class RefreshApi {
	public Observable<TaskInfo> fetchBalance() {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.baseUrl + "/fund");
		builder.method(NetworkRequest.HttpMethod.POST);//设置请求方法
		builder.parser(new TaskInfoParser());
		NetworkRequest request = builder.build();//创建一个请求

		NetworkManager mManager = NetworkManager.getInstance();//网络管理实例
		return mManager.execute(request);
	}

	public Observable<RefreshListResult> fetchProducts() {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.baseUrl + "/task/refresh/findAll");
		builder.method(NetworkRequest.HttpMethod.POST);//设置请求方法
		builder.parser(new RefreshListParser());
		NetworkRequest request = builder.build();//创建一个请求

		NetworkManager mManager = NetworkManager.getInstance();//网络管理实例
		return mManager.execute(request);
	}

	/**
	 * refreshId is the product id read by the list parser. It is the only request parameter this
	 * class sends.
	 */
	public Observable<PurchaseResult> buyProduct(String refreshId) {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.baseUrl + "/task/refresh/buy");
		builder.method(NetworkRequest.HttpMethod.POST);//设置请求方法
		builder.parser(new PurchaseResultParser());
		builder.addParam("refreshId", refreshId);
		NetworkRequest request = builder.build();//创建一个请求

		NetworkManager mManager = NetworkManager.getInstance();//网络管理实例
		return mManager.execute(request);
	}
}
