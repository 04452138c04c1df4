/*
 * Builds four server calls about task orders under review: a paged list of orders filtered by
 * status, a per-status count for one task, a paged list of complaints, and an audit submission.
 * Each method fills a NetworkRequest.Builder with a URL under ApiConfig.Api.BASE_URL, an HTTP
 * method, parameters and a parser. It then returns the Observable from NetworkManager.newCall,
 * which yields that parser's result type. The status constants are the codes that
 * VerifyOrderAdapter switches on when it draws a row.
 */
package com.solberel.verify.manage;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.mymission.report.ComplaintInfo;
import com.solberel.mymission.report.ReportResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyApi {

	// 复审中
	public static final int REVIEW = 7;
	// 审核中
	public static final int RECEIVE = 1;
	// 审核通过
	public static final int COMPLETE = 2;
	// 审核未通过
	public static final int REFUSE = 3;

	/**
	 * A null status array leaves the key out, so no status filter is sent; otherwise each code is
	 * copied in order, e.g. {RECEIVE, REVIEW} becomes [1,7]. A null taskId is dropped as well,
	 * because JSONObject.put with a null value removes the key. A JSON exception is swallowed, so
	 * the request still goes out with the keys set before it.
	 */
	public Observable<VerifyManageResponse> fetchOrders(int[] status, String taskId, int pageNum, int pageSize) {
		JSONObject param = new JSONObject();

		try{
			if (status != null) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < status.length; ++i) {
					jsonArray.put(status[i]);
				}
				param.put("status", jsonArray);
			}

			param.put("pageNum", pageNum);
			param.put("pageSize", pageSize);
			param.put("taskId", taskId);
		}catch (Exception e){
		}
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.BASE_URL + "/task/taskOrder");
		builder.method(NetworkRequest.HttpMethod.POST);
		builder.parser(new VerifyManageParser());
		// Parameters travel as a JSON body here and in fetchComplaints, while fetchTaskNum and
		// submitAudit use addParam.
		builder.jsonBody(param);

		NetworkRequest request = builder.build();

		return NetworkManager.getInstance().newCall(request);
	}

	/**
	 * GET with taskId as a request parameter; VerifyCountParser turns the reply into
	 * VerifyStatusCounts.
	 */
	public Observable<VerifyStatusCounts> fetchTaskNum(String taskId) {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.BASE_URL + "/task/getNum");
		builder.method(NetworkRequest.HttpMethod.GET);
		builder.parser(new VerifyCountParser());
		builder.addParam("taskId", taskId);

		NetworkRequest request = builder.build();

		return NetworkManager.getInstance().newCall(request);
	}

	public Observable<ComplaintInfo> fetchComplaints(int pageNum, int pageSize, String toId) {
		JSONObject param = new JSONObject();
		// userType is always sent as 1, and the toId argument goes out under the taskId key.
		int fromUserType = 1;
		try{
			param.put("pageNum", pageNum);
			param.put("pageSize", pageSize);
			param.put("userType", fromUserType);
			param.put("taskId", toId);
		}catch (Exception e){
		}
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.BASE_URL + "/task/complaint/findPage");
		builder.method(NetworkRequest.HttpMethod.POST);
		builder.parser(new ReportResponseParser());
		builder.jsonBody(param);

		NetworkRequest request = builder.build();

		return NetworkManager.getInstance().newCall(request);
	}

	/**
	 * orderEnum is always COMPLETE, and no argument can change it; the reply carries only code and
	 * msg through AuditResponseParser.
	 */
	public Observable<AuditResponse> submitAudit(String taskOrderId) {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.BASE_URL + "/task/taskOrder/audit");
		builder.method(NetworkRequest.HttpMethod.POST);
		builder.parser(new AuditResponseParser());
		builder.addParam("taskOrderId", taskOrderId);
		builder.addParam("orderEnum", "COMPLETE");

		NetworkRequest request = builder.build();

		return NetworkManager.getInstance().newCall(request);
	}
}
