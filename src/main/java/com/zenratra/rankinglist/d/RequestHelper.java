/*
 * Sends ranking-list and activity requests to a server and turns each reply into a callback on the
 * caller's listener. Each request method follows the same path. It builds a protobuf message from
 * its arguments and serialises it, gzips it when GZIP.hasGzip says so, runs the bytes through
 * SignTools.simple_xor keyed by the bundle id, signs them with a fresh nid, and posts them with
 * headers from createRequestHeader. Each reply goes through the same xor call with the same bid
 * before it is parsed into plain objects. init must run first, because every request method reads
 * the context it stores for the connectivity check. Failures reach the caller as 4000 when
 * offline, 401 for a local exception, or the HTTP layer's own code.
 */
package com.zenratra.rankinglist.d;

import android.content.Context;

import com.zenratra.rankinglist.m.CommitCallBack;
import com.zenratra.rankinglist.m.FetchActivityCallBack;
import com.zenratra.rankinglist.m.FetchActivityHistoryTopCallBack;
import com.zenratra.rankinglist.m.FetchActivityRoomCallBack;
import com.zenratra.rankinglist.m.FetchRankingCallBack;
import com.zenratra.rankinglist.m.FetchTopHistoryCallBack;
import com.zenratra.rankinglist.m.JoinActivityCallBack;
import com.zenratra.rankinglist.r.Rankinglist;
import com.zenratra.rankinglist.t.GZIP;
import com.zenratra.rankinglist.t.SignTools;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.NetworkUtils;
import com.zenratra.utils.StringUtils;
import com.zenratra.utils.http.HttpUtils;
import com.zenratra.utils.http.Response;
import com.zenratra.utils.http.XCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members, so the one piece of shared state is the context kept by init, and calls
 * from different places all see the same value.
 */
public class RequestHelper {
	/**
	 * Set only by init and read by every request method for the connectivity check. It holds the
	 * application context rather than the caller's, so keeping it in a static field does not keep
	 * an Activity alive.
	 */
	private static Context mContext;

	
	/**
	 * Call this before any request method. A null argument throws at once, so a missing context
	 * shows up here rather than at the first request. Any Context, such as an Activity, may be
	 * passed, because only its application context is kept.
	 */
	public static void init(Context c) {
		if (c == null) {
			throw new RuntimeException("Context is null!");
		} else {
			mContext = c.getApplicationContext();
		}
	}

	/**
	 * Builds the three headers every request carries: the bundle id, the per-call nid, and the
	 * signature computed over the body after compression and xor. The content-encoding header is
	 * added only when the body was gzipped. When hasGzip is false the map holds exactly the three
	 * x-ass entries.
	 */
	private static Map<String, String> createRequestHeader(String bid,
			String nid, String sign, boolean hasGzip) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("x-ass-bid", bid);
		headers.put("x-ass-nid", nid);
		headers.put("x-ass-sn", sign);

		if (hasGzip) {
			headers.put("content-encoding", "gzip");
		}

		return headers;
	}

	/**
	 * 提交榜单分数到服务器
	 * 
	 */
	public static void commitRankingScore(final String bid,
			final String rankingId, final String userId, 
			final String userGeo, final List<Integer> score,
			final String extendsInfo, final CommitCallBack callBack) {
		// Sends one user's score list for one ranking. On success the callback receives no data,
		// because this call has no reply message to read.
		LogUtils.d("[commitRankingScore] req=>" +
				" bundle_id:" + bid + 
				" ranking_id:" + rankingId + 
				" user_id:" + userId + 
				" user_geo:" + userGeo + 
				" extends_info:" + extendsInfo +
				" score:" + score);
		// With no connection the call ends here with code 4000, before any message is built. In
		// that case the callback runs synchronously, before commitRankingScore returns, unlike the
		// HTTP outcomes below.
		if (!NetworkUtils.isConnected(mContext)) {
			if (callBack != null) {
				callBack.onFailed(4000, "Network error ");
			}
			return;
		}

		// The arguments map one to one onto message fields. score is a list, so several values per
		// user are sent in the order given; addAllScore appends all of them.
		Rankinglist.RankingScoreCommitReq.Builder req = Rankinglist.RankingScoreCommitReq.newBuilder();
		req.setBundleId(bid);
		req.setRankingId(rankingId);
		req.setUserId(userId);
		req.setUserGeo(userGeo);
		req.addAllScore(score);
		req.setExtendsInfo(extendsInfo);

		// Serialised once here; the bytes are then logged, possibly compressed, xored and signed.
		// The try around the log exists only because new String with a charset name declares
		// UnsupportedEncodingException.
		byte[] requestContent = req.build().toByteArray();
		try {
			LogUtils.d(requestContent.length +
					"[commitRankingScore] http requestContet=> " +
					new String(requestContent, "utf-8"));
		} catch (Exception e) {
		}

		/** 2.拼接url **/
		String reqUrl = URLConfig.getRankingUrlAction(URLConfig.Action.COMMIT_RANKING_SCORE);
		// The commit endpoint comes from URLConfig's ranking URL group, like fetchRanking and
		// fetchTopHistory. The activity calls use getActivityUrlAction instead.
		LogUtils.d("[commitRankingScore] http url=> " + reqUrl);

		/** 3.生成nid **/
		try {
			// A new nid is made for each call. The same value feeds both getMD5Byte and the
			// x-ass-nid header, so the two must come from this one variable.
			String nid = SignTools.getUUID();

			/** 4.生成gzip **/
			boolean hasGzip = GZIP.hasGzip(requestContent);
			// The decision is made on the raw serialised bytes. When it is taken, the compressed
			// bytes replace requestContent, and those are what get xored, signed and sent.
			if (hasGzip) {
		        requestContent = GZIP.compress(requestContent);
		        LogUtils.d("[commitRankingScore] hasGzip ");
			}else{
				LogUtils.d("[commitRankingScore] not hasGzip ");
			}

            // 6.xor
            byte[] xorBytes = SignTools.simple_xor(requestContent, bid);
            // The sign version does not go into the header map; it is handed to HttpUtils.post as
            // its own argument.
            String signVersion = URLConfig.getSignVersion();

            // 7.sign
            String signStr = SignTools.getMD5Byte(xorBytes, nid);

            // The xor step runs before signing, so the signature covers exactly the bytes in the
            // body. Reordering or skipping compression or xor therefore changes the signature
            // value as well as the body.
            LogUtils.d("[commitRankingScore] bid:" + bid + " " + "nid:" + nid + " " + "xor:" + xorBytes +" "+ "sign:" + signStr + " " +"是否压缩:" + hasGzip);

            
            // 10.put header
            Map<String, String> headers = createRequestHeader(bid, nid, signStr, hasGzip);

            // Posts the xored bytes with the headers built above. From here the outcome reaches
            // the caller through the XCallback methods below, whose thread and timing are set by
            // HttpUtils.
            HttpUtils.post(reqUrl, signVersion, null, false, headers,
                    xorBytes, new XCallback() {
                        @Override
                        public void onFailure(Response response,int errorCode, String errorMsg) {
                            LogUtils.d("[commitRankingScore] http onFailure errorCode=> "
                                    + errorCode + "; errorMsg: "
                                    + errorMsg);
                            if (callBack != null) {
                                callBack.onFailed(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(Response response) {
                            // Commit has no reply message to parse. The reply is only decoded for
                            // the log, so any reply whose decode and log do not throw counts as
                            // success. An exception here becomes onFailed with 401.
                            try {
                                // 12.decode response
                                byte[] decodeRr = SignTools.simple_xor(
                                        response.responseContent, bid);
                                LogUtils.d("[commitRankingScore] http response=> " + new String(decodeRr, "utf-8"));
                                if (callBack != null) {
                                    callBack.onSuccess();
                                }
                            } catch (Exception e) {
                            	LogUtils.e(e.getMessage());
                                if (callBack != null) {
                                    callBack.onFailed(
                                    		401,
                                    		e.getLocalizedMessage());
                                }
                            }
                        }

                    });
        } catch (Exception e) {
        	// Catches exceptions from nid creation, compression, xor, signing or starting the
        	// post. Like a failed decode in the response path, they are reported as 401 with the
        	// exception's message, whatever their cause.
        	LogUtils.e(e.getMessage());
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
	}
	
	/**
	 * 获取榜单数据
	 */
	public static void fetchRanking(final String bid,
			final String rankingId, final String userGeo,
			final int start, final int end,
			final FetchRankingCallBack callBack) {
		// Asks for the entries of one ranking between start and end for a geo. Both bounds are
		// copied into the request without any range check here, so a swapped or negative pair goes
		// to the server as given.
		LogUtils.d("[fetchRanking] req=>" +
				" bundle_id:" + bid + 
				" ranking_id:" + rankingId + 
				" user_geo:" + userGeo + 
				" start:" + start +
				" end:" + end);
		// Offline gives 4000 synchronously, with nothing built or posted.
		if (!NetworkUtils.isConnected(mContext)) {
			if (callBack != null) {
				callBack.onFailed(
						4000,
						"Network error ");
			}
			return;
		}

		// A ranking fetch carries no user id, only bundle, ranking, geo and the two bounds.
		Rankinglist.FetchRankingReq.Builder req = Rankinglist.FetchRankingReq.newBuilder();
		req.setBundleId(bid);
		req.setRankingId(rankingId);
		req.setUserGeo(userGeo);
		req.setStart(start);
		req.setEnd(end);

		// The log output is only meaningful as text where the message bytes happen to be readable.
		// The encoding exception is swallowed so that logging can never stop the request.
		byte[] requestContent = req.build().toByteArray();
		try {
			LogUtils.d(requestContent.length +
					"[fetchRanking] http requestContet=> " +
					new String(requestContent, "utf-8"));
		} catch (Exception e) {
		}

		/** 2.拼接url **/
		String reqUrl = URLConfig.getRankingUrlAction(URLConfig.Action.FETCH_RANKING);
		LogUtils.d("[fetchRanking] http url=> " + reqUrl);

		/** 3.生成nid **/
		try {
			// The nid is shared between the signature and the header, as in the other request
			// methods.
			String nid = SignTools.getUUID();

			/** 4.生成gzip **/
			boolean hasGzip = GZIP.hasGzip(requestContent);
			// When this branch is taken, compression replaces the body that is xored next.
			if (hasGzip) {
		        requestContent = GZIP.compress(requestContent);
		        LogUtils.d("[fetchRanking] hasGzip ");
			}else{
				LogUtils.d("[fetchRanking] not hasGzip ");
			}

            // 6.xor
            byte[] xorBytes = SignTools.simple_xor(requestContent, bid);
            // Fetched after the xor and before signing, but used only as an argument to
            // HttpUtils.post.
            String signVersion = URLConfig.getSignVersion();

            // 7.sign
            String signStr = SignTools.getMD5Byte(xorBytes, nid);

            LogUtils.d("[fetchRanking] bid:" + bid + " " + "nid:" + nid + " " + "xor:" + xorBytes +" "+ "sign:" + signStr + " " +"是否压缩:" + hasGzip);


            // 10.put header
            Map<String, String> headers = createRequestHeader(bid, nid, signStr, hasGzip);

            // The listener receives either a list or an error from the callbacks below, never both
            // from one response path.
            HttpUtils.post(reqUrl, signVersion, null, false, headers,
                    xorBytes, new XCallback() {
                        @Override
                        public void onFailure(Response response,int errorCode, String errorMsg) {
                            LogUtils.d("[fetchRanking] http onFailure errorCode=> "
                                    + errorCode + "; errorMsg: "
                                    + errorMsg);
                            if (callBack != null) {
                                callBack.onFailed(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(Response response) {
                            try {
                                // 12.decode response
                                byte[] decodeRr = SignTools.simple_xor(
                                        response.responseContent, bid);
                                LogUtils.d("[fetchRanking] http response=> " + new String(decodeRr, "utf-8"));

    							// Parses the decoded bytes as FetchRankingResp. A reply that is
    							// not a valid message throws, and the catch below reports it as
    							// 401 instead of calling onSuccess.
    							Rankinglist.FetchRankingResp resp = Rankinglist.FetchRankingResp.parseFrom(decodeRr);
    							
    							// Each RankInfo is copied into a new RankingInfo with its extends
    							// info, score list and user id, in the server's order. For
    							// example, a reply with three entries yields a three-element list
    							// whose index 0 is the first entry returned. A reply with no
    							// entries yields an empty list passed to onSuccess, not a failure.
    							List<Rankinglist.RankInfo> rankinfolist = resp.getUserInfosList();
    							List<RankingInfo> lst = new ArrayList<RankingInfo>();
    							for(Rankinglist.RankInfo rankinfo : rankinfolist){
    								RankingInfo rk = new RankingInfo();
    								rk.setExtends_info(rankinfo.getExtendsInfo());
    								rk.setScores(rankinfo.getScoresList());
    								rk.setUser_id(rankinfo.getUserId());
    								LogUtils.d("[fetchRanking] do each rankingInfo=> "+
    										"Extends_info：" + rk.getExtends_info() +
    										" Scores:" + rk.getScores() +
    										" User_id:" + rk.getUser_id());
    								lst.add(rk);
    							}
                                // Runs only after every entry has been converted, so an exception
                                // part way through the loop reports 401 and delivers no partial
                                // list.
                                if (callBack != null) {
                                    callBack.onSuccess(lst);
                                }
                            } catch (Exception e) {
                            	// Parse or conversion errors share code 401 with the outer catch,
                            	// so the code alone does not tell whether the failure came before
                            	// or after the post.
                            	LogUtils.e(e.getMessage());
                                if (callBack != null) {
                                    callBack.onFailed(
                                    		401,
                                    		e.getLocalizedMessage());
                                }
                            }
                        }

                    });
        } catch (Exception e) {
        	LogUtils.e(e.getMessage());
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
	}
	

	/**
	 * 获取活动信息
	 */
	public static void fetchActivity(final String bid,
			final String activityId, final FetchActivityCallBack callBack) {
		// Fetches one activity's settings. Of the reply, only the room count and the room weight
		// are handed on.
		LogUtils.d("[fetchActivity] req=>" +
				" bundle_id:" + bid + 
				" activity_id:" + activityId);
		// Offline gives 4000 before anything is built.
		if (!NetworkUtils.isConnected(mContext)) {
			if (callBack != null) {
				callBack.onFailed(
						4000,
						"Network error ");
			}
			return;
		}

		// Only bundle id and activity id are sent.
		Rankinglist.FetchActivityReq.Builder req = Rankinglist.FetchActivityReq.newBuilder();
		req.setBundleId(bid);
		req.setActivityId(activityId);

		byte[] requestContent = req.build().toByteArray();
		try {
			LogUtils.d(requestContent.length +
					"[fetchActivity] http requestContet=> " +
					new String(requestContent, "utf-8"));
		} catch (Exception e) {
		}

		/** 2.拼接url **/
		String reqUrl = URLConfig.getActivityUrlAction(URLConfig.Action.FETCH_ACTIVITY);
		// Activity calls take their endpoint from the activity URL group rather than the ranking
		// group.
		LogUtils.d("[fetchActivity] http url=> " + reqUrl);

		/** 3.生成nid **/
		try {
			// Fresh nid for this call, used in both the signature and the header.
			String nid = SignTools.getUUID();

			/** 4.生成gzip **/
			boolean hasGzip = GZIP.hasGzip(requestContent);
			if (hasGzip) {
		        requestContent = GZIP.compress(requestContent);
		        LogUtils.d("[fetchActivity] hasGzip ");
			}else{
				LogUtils.d("[fetchActivity] not hasGzip ");
			}

            // 6.xor
            byte[] xorBytes = SignTools.simple_xor(requestContent, bid);
            String signVersion = URLConfig.getSignVersion();

            // 7.sign
            String signStr = SignTools.getMD5Byte(xorBytes, nid);

            LogUtils.d("[fetchActivity] bid:" + bid + " " + "nid:" + nid + " " + "xor:" + xorBytes +" "+ "sign:" + signStr + " " +"是否压缩:" + hasGzip);


            // 10.put header
            Map<String, String> headers = createRequestHeader(bid, nid, signStr, hasGzip);

            // Same signed post as the other calls. Only the reply handling below differs.
            HttpUtils.post(reqUrl, signVersion, null, false, headers,
                    xorBytes, new XCallback() {
                        @Override
                        public void onFailure(Response response,int errorCode, String errorMsg) {
                            LogUtils.d("[fetchActivity] http onFailure errorCode=> "
                                    + errorCode + "; errorMsg: "
                                    + errorMsg);
                            if (callBack != null) {
                                callBack.onFailed(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(Response response) {
                            try {
                                // 12.decode response
                                byte[] decodeRr = SignTools.simple_xor(
                                        response.responseContent, bid);
                                LogUtils.d("[fetchActivity] http response=> " + new String(decodeRr, "utf-8"));

    							// A reply that does not parse as FetchActivityResp is reported as
    							// 401 by the catch below.
    							Rankinglist.FetchActivityResp resp = Rankinglist.FetchActivityResp.parseFrom(decodeRr);
    							LogUtils.d("[fetchActivity] => "+
										"RoomNums：" + resp.getRoomNums() +
										" RoomWeight:" + resp.getRoomWeight());
                                // Passes two values, the room count first and the room weight
                                // second. Fields the server left unset come back as the protobuf
                                // defaults of their type.
                                if (callBack != null) {
                                    callBack.onSuccess(resp.getRoomNums(), resp.getRoomWeight());
                                }
                            } catch (Exception e) {
                            	LogUtils.e(e.getMessage());
                                if (callBack != null) {
                                    callBack.onFailed(
                                    		401,
                                    		e.getLocalizedMessage());
                                }
                            }
                        }

                    });
        } catch (Exception e) {
        	LogUtils.e(e.getMessage());
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
	}
	
	/**
	 * 获取历史排行榜
	 */
	public static void fetchActivityHistoryTop(final String bid,
			final String activityId,final FetchActivityHistoryTopCallBack callBack) {
		// Fetches the past top lists of an activity. Offline, it fails with 4000 before any
		// message is built, like the other calls.
		if (!NetworkUtils.isConnected(mContext)) {
			if (callBack != null) {
				callBack.onFailed(
						4000,
						"Network error ");
			}
			return;
		}

		// The request carries only the bundle id and the activity id.
		Rankinglist.ActivityHistoryTopReq.Builder req = Rankinglist.ActivityHistoryTopReq.newBuilder();
		req.setBundleId(bid);
		req.setActivityId(activityId);

		byte[] requestContent = req.build().toByteArray();
		try {
			LogUtils.d(requestContent.length +
					"[fetchActivityHistoryTop] http requestContet=> " +
					new String(requestContent, "utf-8"));
		} catch (Exception e) {
		}

		/** 2.拼接url **/
		String reqUrl = URLConfig.getActivityUrlAction(URLConfig.Action.FETCH_TOP_HISTORY);
		LogUtils.d("[fetchActivityHistoryTop] http url=> " + reqUrl);

		/** 3.生成nid **/
		try {
			// The nid is created per call and never reused between requests.
			String nid = SignTools.getUUID();

			/** 4.生成gzip **/
			boolean hasGzip = GZIP.hasGzip(requestContent);
			if (hasGzip) {
		        requestContent = GZIP.compress(requestContent);
		        LogUtils.d("[fetchActivityHistoryTop] hasGzip ");
			}else{
				LogUtils.d("[fetchActivityHistoryTop] not hasGzip ");
			}

            // 6.xor
            byte[] xorBytes = SignTools.simple_xor(requestContent, bid);
            String signVersion = URLConfig.getSignVersion();

            // 7.sign
            String signStr = SignTools.getMD5Byte(xorBytes, nid);

            LogUtils.d("[fetchActivityHistoryTop] bid:" + bid + " " + "nid:" + nid + " " + "xor:" + xorBytes +" "+ "sign:" + signStr + " " +"是否压缩:" + hasGzip);


            // 10.put header
            Map<String, String> headers = createRequestHeader(bid, nid, signStr, hasGzip);

            // Posts to the FETCH_TOP_HISTORY action of the activity URL group.
            HttpUtils.post(reqUrl, signVersion, null, false, headers,
                    xorBytes, new XCallback() {
                        @Override
                        public void onFailure(Response response,int errorCode, String errorMsg) {
                            LogUtils.d("[fetchActivityHistoryTop] http onFailure errorCode=> "
                                    + errorCode + "; errorMsg: "
                                    + errorMsg);
                            if (callBack != null) {
                                callBack.onFailed(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(Response response) {
                            try {
                                // 12.decode response
                                byte[] decodeRr = SignTools.simple_xor(
                                        response.responseContent, bid);
                                LogUtils.d("[fetchActivityHistoryTop] http response=> " + new String(decodeRr, "utf-8"));

                                // Parses ActivityHistoryTopResp. Each period becomes a
                                // HistoryRankingInfo holding its end time and the player list
                                // exactly as getPlayerListList returns it, with no per-player
                                // conversion, unlike fetchTopHistory. A reply with no periods
                                // gives onSuccess an empty list.
                                Rankinglist.ActivityHistoryTopResp resp = Rankinglist.ActivityHistoryTopResp.parseFrom(decodeRr);
                                List<Rankinglist.HistoryRankingInfo> listArr = resp.getListList();
                                List<HistoryRankingInfo> lst = new ArrayList<HistoryRankingInfo>();
                                for(Rankinglist.HistoryRankingInfo listInfo : listArr){
                                	HistoryRankingInfo hr = new HistoryRankingInfo();
                                	
                                	hr.setEnd_time(listInfo.getEndTime());
                                	hr.setPlayer_list(listInfo.getPlayerListList());
                                	LogUtils.d("[fetchActivityHistoryTop] do each historyRankingInfo=> "+
    										"EndTime：" + hr.getEnd_time() +
    										" Player_list:" + hr.getPlayer_list());
                                	lst.add(hr);
                                }
    							
                                // onSuccess runs only after the whole list is built. Any exception
                                // before it leads to 401 instead.
                                if (callBack != null) {
                                    callBack.onSuccess(lst);
                                }
                            } catch (Exception e) {
                            	LogUtils.e(e.getMessage());
                                if (callBack != null) {
                                    callBack.onFailed(
                                    		401,
                                    		e.getLocalizedMessage());
                                }
                            }
                        }

                    });
        } catch (Exception e) {
        	LogUtils.e(e.getMessage());
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
	}
	
	
	/**
	 * 获取历史排行
	 */
	public static void fetchTopHistory(final String bid,
			final String rankingId,
			final String geo,final FetchTopHistoryCallBack callBack) {
		// Fetches the past top lists of one ranking for a geo. Each past period comes back with
		// its players converted to RankingInfo.
		if (!NetworkUtils.isConnected(mContext)) {
			if (callBack != null) {
				callBack.onFailed(
						4000,
						"Network error ");
			}
			return;
		}

		// Sets the geo as well as the bundle and ranking ids. The order of the setters does not
		// matter to the built message.
		Rankinglist.RankingHistoryTopReq.Builder req = Rankinglist.RankingHistoryTopReq.newBuilder();
		req.setBundleId(bid);
		req.setGeo(geo);
		req.setRankingId(rankingId);

		byte[] requestContent = req.build().toByteArray();
		try {
			LogUtils.d(requestContent.length +
					"[fetchTopHistory] http requestContet=> " +
					new String(requestContent, "utf-8"));
		} catch (Exception e) {
		}

		/** 2.拼接url **/
		String reqUrl = URLConfig.getRankingUrlAction(URLConfig.Action.FETCH_TOPHISTORY);
		LogUtils.d("[fetchTopHistory] http url=> " + reqUrl);

		/** 3.生成nid **/
		try {
			// The nid is created per call, as in every request here.
			String nid = SignTools.getUUID();

			/** 4.生成gzip **/
			boolean hasGzip = GZIP.hasGzip(requestContent);
			if (hasGzip) {
		        requestContent = GZIP.compress(requestContent);
		        LogUtils.d("[fetchTopHistory] hasGzip ");
			}else{
				LogUtils.d("[fetchTopHistory] not hasGzip ");
			}

            // 6.xor
            byte[] xorBytes = SignTools.simple_xor(requestContent, bid);
            String signVersion = URLConfig.getSignVersion();

            // 7.sign
            String signStr = SignTools.getMD5Byte(xorBytes, nid);

            LogUtils.d("[fetchTopHistory] bid:" + bid + " " + "nid:" + nid + " " + "xor:" + xorBytes +" "+ "sign:" + signStr + " " +"是否压缩:" + hasGzip);

            // 10.put header
            Map<String, String> headers = createRequestHeader(bid, nid, signStr, hasGzip);

            // Posts to FETCH_TOPHISTORY of the ranking URL group, a different action and group
            // from fetchActivityHistoryTop.
            HttpUtils.post(reqUrl, signVersion, null, false, headers,
                    xorBytes, new XCallback() {
                        @Override
                        public void onFailure(Response response,int errorCode, String errorMsg) {
                            LogUtils.d("[fetchTopHistory] http onFailure errorCode=> "
                                    + errorCode + "; errorMsg: "
                                    + errorMsg);
                            if (callBack != null) {
                                callBack.onFailed(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(Response response) {
                            try {
                                // 12.decode response
                                byte[] decodeRr = SignTools.simple_xor(
                                        response.responseContent, bid);
                                LogUtils.d("[fetchTopHistory] http response=> " + new String(decodeRr, "utf-8"));

                                // Walks two levels: periods, then the players inside each period.
                                // For example, a reply with two periods holding three and zero
                                // players gives two HistoryTopInfo objects, the second with an
                                // empty player list.
                                Rankinglist.RankingHistoryTopResp resp = Rankinglist.RankingHistoryTopResp.parseFrom(decodeRr);
                                List<Rankinglist.HistoryRankingInfoV2> listArr = resp.getListList();
                                List<HistoryTopInfo> lst = new ArrayList<HistoryTopInfo>();
                                // rk is declared once, outside both loops, but a new RankingInfo
                                // is created for every player. Entries in different lists
                                // therefore never share an object.
                                RankingInfo rk;
                                for(Rankinglist.HistoryRankingInfoV2 listInfo : listArr){
                                	HistoryTopInfo hr = new HistoryTopInfo();
                                	hr.setEnd_time(listInfo.getEndTime());
                                	List<Rankinglist.RankInfo> rankListInfo = listInfo.getPlayerListList();
                                	List<RankingInfo> inxLst = new ArrayList<RankingInfo>();
                                	for(Rankinglist.RankInfo rankInfo : rankListInfo){
                                		rk = new RankingInfo();
                                		rk.setExtends_info(rankInfo.getExtendsInfo());
                                		rk.setUser_id(rankInfo.getUserId());
                                		rk.setScores(rankInfo.getScoresList());
                                		inxLst.add(rk);
                                		LogUtils.d("[fetchTopHistory] do each rankingInfo => "+
    										"ExtendsInfo：" + rk.getExtends_info() +
    										" User_id:" + rk.getUser_id()+
    										" Scores:" + rk.getScores());
                                	}
                                	// The inner list is attached only after all of the period's
                                	// players are copied, so each HistoryTopInfo receives a
                                	// complete list.
                                	hr.setPlayer_list(inxLst);
                                	LogUtils.d("[fetchTopHistory] do each HistoryRankingInfoV2=> "+
    										"EndTime：" + hr.getEnd_time() +
    										" Player_list:" + hr.getPlayer_list());                                	
                                	lst.add(hr);
                                }
    							
                                // Delivered only after every period has been converted; an
                                // exception anywhere in the nested loops reports 401 instead.
                                if (callBack != null) {
                                    callBack.onSuccess(lst);
                                }
                            } catch (Exception e) {
                            	LogUtils.e(e.getMessage());
                                if (callBack != null) {
                                    callBack.onFailed(
                                    		401,
                                    		e.getLocalizedMessage());
                                }
                            }
                        }

                    });
        } catch (Exception e) {
        	LogUtils.e(e.getMessage());
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
	}
	
	/**
	 * 加入活动
	 */
	public static void joinActivity(final String bid,
			final String userId,
			final String activityId,
			final int weight,
			final long endTime,
			final int active,
			final String tag,
			final String extendsInfo,
			final int progress,
			final String roomId,
			final long score,
			final JoinActivityCallBack callBack) {
		// Joins a user to an activity and returns the room the server assigns. It is the only
		// request with optional fields.
		LogUtils.d("[joinActivity] req=>" +
				" bundle_id:" + bid +
				" activity_id:" + activityId +
				" user_id:" + userId + 
				" weight:" + weight + 
				" end_time:" + endTime +
				" active:" + active +
				" tag:" + tag +
				" score:" + score + 
				" extends_info:" + extendsInfo +
				" progress:" + progress +
				" room_id:" + roomId);
		// Offline gives 4000 before anything is built.
		if (!NetworkUtils.isConnected(mContext)) {
			if (callBack != null) {
				callBack.onFailed(
						4000,
						"Network error ");
			}
			return;
		}
		
		// Bundle, user, activity, weight, tag, active and extends info are always set. tag and
		// extendsInfo are passed straight to the builder setters, with no empty check of their
		// own.
		Rankinglist.JoinActivityReqV2.Builder req = Rankinglist.JoinActivityReqV2.newBuilder();
		req.setBundleId(bid)
		   .setUserId(userId)
		   .setActivityId(activityId)
		   .setWeight(weight)
		   .setTag(tag)
		   .setActive(active)
		   .setExtendsInfo(extendsInfo);
		
		// The four optional fields are set only for positive numbers or a non-empty room id; zero
		// or negative endTime, progress and score are left out of the message. For example,
		// endTime=0, progress=3, score=-1 and roomId "r1" give a request with progress and room id
		// but no end time or score.
		if(endTime > 0){
			req.setEndTime(endTime);
			LogUtils.d("builder.setEndTime:"+endTime);
		}
		
		if(progress > 0){
			req.setProgress(progress);
		}
		
		if(score > 0){
			req.setScore(score);
		}
		// The room id is added only when StringUtils.isEmpty reports it as not empty.
		if(!StringUtils.isEmpty(roomId)){
			req.setRoomId(roomId);
		}

		// Serialised after all the optional setters, so the body reflects the choices made above.
		byte[] requestContent = req.build().toByteArray();
		try {
			LogUtils.d(requestContent.length +
					"[joinActivity] http requestContet=> " +
					new String(requestContent, "utf-8"));
		} catch (Exception e) {
		}

		/** 2.拼接url **/
		String reqUrl = URLConfig.getActivityUrlAction(URLConfig.Action.JOIN_ACTIVITY);
		LogUtils.d("[joinActivity] http url=> " + reqUrl);

		/** 3.生成nid **/
		try {
			// The nid is created per call and shared by the signature and the header.
			String nid = SignTools.getUUID();

			/** 4.生成gzip **/
			boolean hasGzip = GZIP.hasGzip(requestContent);
			if (hasGzip) {
		        requestContent = GZIP.compress(requestContent);
		        LogUtils.d("[joinActivity] hasGzip ");
			}else{
				LogUtils.d("[joinActivity] not hasGzip ");
			}

            // 6.xor
            byte[] xorBytes = SignTools.simple_xor(requestContent, bid);
            String signVersion = URLConfig.getSignVersion();

            // 7.sign
            String signStr = SignTools.getMD5Byte(xorBytes, nid);

            LogUtils.d("[joinActivity] bid:" + bid + " " + "nid:" + nid + " " + "xor:" + xorBytes +" "+ "sign:" + signStr + " " +"是否压缩:" + hasGzip);


            // 10.put header
            Map<String, String> headers = createRequestHeader(bid, nid, signStr, hasGzip);

            // Posts to JOIN_ACTIVITY of the activity URL group.
            HttpUtils.post(reqUrl, signVersion, null, false, headers,
                    xorBytes, new XCallback() {
                        @Override
                        public void onFailure(Response response,int errorCode, String errorMsg) {
                            LogUtils.d("[joinActivity] http onFailure errorCode=> "
                                    + errorCode + "; errorMsg: "
                                    + errorMsg);
                            if (callBack != null) {
                                callBack.onFailed(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(Response response) {
                            try {
                                // 12.decode response
                                byte[] decodeRr = SignTools.simple_xor(
                                        response.responseContent, bid);
                                LogUtils.d("[joinActivity] http response=> " + new String(decodeRr, "utf-8"));

    							// Parses JoinActivityResp. The local roomId declared inside this
    							// callback shadows the roomId argument, so from here on it means
    							// the server's value, not the caller's.
    							Rankinglist.JoinActivityResp resp = Rankinglist.JoinActivityResp.parseFrom(decodeRr);
    							String roomId = resp.getRoomId();
    							LogUtils.d("[joinActivity] => "+
										"RoomId：" + roomId);
                                // Hands back the server's room id, the same kind of id that
                                // fetchActivityRoom and the roomId argument of joinActivity take.
                                if (callBack != null) {
                                    callBack.onSuccess(roomId);
                                }
                            } catch (Exception e) {
                            	LogUtils.e(e.getMessage());
                                if (callBack != null) {
                                    callBack.onFailed(
                                    		401,
                                    		e.getLocalizedMessage());
                                }
                            }
                        }

                    });
        } catch (Exception e) {
        	LogUtils.e(e.getMessage());
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
	}
	
	/**
	 * 获取活动房间内的users
	 */
	public static void fetchActivityRoom(final String bid,
            final String activityId,
            final String roomId,final FetchActivityRoomCallBack callBack) {
		// Lists the users in one room of an activity. roomId is set unconditionally here, unlike
		// in joinActivity.
		LogUtils.d("[fetchActivityRoom] req=>" +
				" bundle_id:" + bid +
				" activity_id:" + activityId +
				" room_id:" + roomId);
		// Offline gives 4000 before anything is built.
		if (!NetworkUtils.isConnected(mContext)) {
			if (callBack != null) {
				callBack.onFailed(
						4000,
						"Network error ");
			}
			return;
		}
		
		Rankinglist.FetchActivityRoomReq.Builder req = Rankinglist.FetchActivityRoomReq.newBuilder();
		req.setBundleId(bid)
		   .setActivityId(activityId)
		   .setRoomId(roomId);

		byte[] requestContent = req.build().toByteArray();
		try {
			LogUtils.d(requestContent.length +
					"[fetchActivityRoom] http requestContet=> " +
					new String(requestContent, "utf-8"));
		} catch (Exception e) {
		}

		/** 2.拼接url **/
		String reqUrl = URLConfig.getActivityUrlAction(URLConfig.Action.FETCH_ACTIVITY_ROOM);
		LogUtils.d("[fetchActivityRoom] http url=> " + reqUrl);

		/** 3.生成nid **/
		try {
			// The nid is created per call, as elsewhere.
			String nid = SignTools.getUUID();

			/** 4.生成gzip **/
			boolean hasGzip = GZIP.hasGzip(requestContent);
			if (hasGzip) {
		        requestContent = GZIP.compress(requestContent);
		        LogUtils.d("[fetchActivityRoom] hasGzip ");
			}else{
				LogUtils.d("[fetchActivityRoom] not hasGzip ");
			}

            // 6.xor
            byte[] xorBytes = SignTools.simple_xor(requestContent, bid);
            String signVersion = URLConfig.getSignVersion();
            
            // 7.sign
            String signStr = SignTools.getMD5Byte(xorBytes, nid);

            LogUtils.d("[fetchActivityRoom] bid:" + bid + " " + "nid:" + nid + " " + "xor:" + xorBytes +" "+ "sign:" + signStr + " " +"是否压缩:" + hasGzip);

            // 10.put header
            Map<String, String> headers = createRequestHeader(bid, nid, signStr, hasGzip);

            // Posts to FETCH_ACTIVITY_ROOM of the activity URL group.
            HttpUtils.post(reqUrl, signVersion, null, false, headers,
                    xorBytes, new XCallback() {
                        @Override
                        public void onFailure(Response response,int errorCode, String errorMsg) {
                            LogUtils.d("[fetchActivityRoom] http onFailure errorCode=> "
                                    + errorCode + "; errorMsg: "
                                    + errorMsg);
                            if (callBack != null) {
                                callBack.onFailed(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onResponse(Response response) {
                            try {
                                // 12.decode response
                                byte[] decodeRr = SignTools.simple_xor(
                                        response.responseContent, bid);
                                LogUtils.d("[fetchActivityRoom] http response=> " + new String(decodeRr, "utf-8"));

                                // Each ActivityRoomInfo keeps only its user id and extends info,
                                // in the server's order. An empty room gives onSuccess an empty
                                // list. A reply that does not parse is reported as 401.
                                Rankinglist.FetchActivityRoomResp resp = Rankinglist.FetchActivityRoomResp.parseFrom(decodeRr);
                                List<Rankinglist.ActivityRoomInfo> activityRoomInfoList = resp.getActivityRoomInfoList();
                                List<ActivtyRoomInfo> lst = new ArrayList<ActivtyRoomInfo>();
                                for(Rankinglist.ActivityRoomInfo listInfo : activityRoomInfoList){
                                	ActivtyRoomInfo activtyRoomInfo = new ActivtyRoomInfo();
                                	activtyRoomInfo.setExtends_info(listInfo.getExtendsInfo());
                                	activtyRoomInfo.setUser_id(listInfo.getUserId());
                                	LogUtils.d("[fetchActivityRoom] do each activtyRoomInfo=> "+
    										"Extends_info：" + activtyRoomInfo.getExtends_info() +
    										" User_id:" + activtyRoomInfo.getUser_id());                                	
                                	lst.add(activtyRoomInfo);
                                }
    							
                                // Runs after the whole list is built, so the listener never sees a
                                // partly filled room.
                                if (callBack != null) {
                                    callBack.onSuccess(lst);
                                }
                            } catch (Exception e) {
                            	LogUtils.e(e.getMessage());
                                if (callBack != null) {
                                    callBack.onFailed(
                                    		401,
                                    		e.getLocalizedMessage());
                                }
                            }
                        }

                    });
        } catch (Exception e) {
        	// Exceptions thrown before or while starting the post end up here as 401, the same
        	// code the response path uses for decode and parse errors.
        	LogUtils.e(e.getMessage());
            if (callBack != null) {
                callBack.onFailed(401, e.getLocalizedMessage());
            }
        }
	}
}
