/*
 * Connects the game activity to Google Play billing through the GoogleBillingUtil and
 * VerifyPurchaseUtil wrappers, and reports every outcome back through
 * cookingCenterActivity.mJPlatform. A purchase starts in purchaseInApp or purchaseSubs, then
 * arrives in onPurchaseCompleted, is verified by the wrapper and reaches onVerifyFinish, which
 * marks the order, consumes it and grants the item. Purchases left unconsumed are found by the two
 * query callbacks, which record token-to-sku and token-to-order maps before consuming, so that
 * onConsumeSuccess can look the token up and deliver the missed item. Subscription history is
 * checked one product at a time, and each result is sent to the game as a comma-separated status
 * string.
 */
package com.belbeno.cookingcenter.free;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.HashMap;
import java.util.List;

public class
SDK_Purchase implements
		GoogleBillingUtil.OnStartSetupFinishedListener,
		GoogleBillingUtil.OnQueryFinishedListener,
		GoogleBillingUtil.OnQueryUnConsumeOrderListener,
		GoogleBillingUtil.OnQueryHistoryQurchaseListener,
		GoogleBillingUtil.OnPurchaseFinishedListener,
		GoogleBillingUtil.OnConsumeFinishedListener,
		GoogleBillingUtil.OnQuerySubValidListener,
		GoogleBillingUtil.OnQueryPurchasesAsyncListener,
		VerifyPurchaseUtil.OnVerifyPurchaseListener{

	/**
	 * In-app product ids registered with the billing wrapper through setInAppSKUS; price lookups
	 * and purchases use these exact strings as keys.
	 */
	private static final String[] SKUS = {
			"com.belbeno.cookingcenter.free.noads",
			"com.belbeno.cookingcenter.free.noads2",
			"com.belbeno.cookingcenter.free.package1",
			"com.belbeno.cookingcenter.free.package2",
			"com.belbeno.cookingcenter.free.package3",
			"com.belbeno.cookingcenter.free.package4",
			"com.belbeno.cookingcenter.free.package5",
			"com.belbeno.cookingcenter.free.gems1",
			"com.belbeno.cookingcenter.free.gems2",
			"com.belbeno.cookingcenter.free.gems3",
			"com.belbeno.cookingcenter.free.gems4",
			"com.belbeno.cookingcenter.free.gems5",
			"com.belbeno.cookingcenter.free.gems6",
			"com.belbeno.cookingcenter.free.cat",
			"com.belbeno.cookingcenter.free.cat2",
			"com.belbeno.cookingcenter.free.bestdiscount1",
			"com.belbeno.cookingcenter.free.bestdiscount2",
			"com.belbeno.cookingcenter.free.bestdiscount3",
			"com.belbeno.cookingcenter.free.bestdiscount4",
			"com.belbeno.cookingcenter.free.bestdiscount5",
			"com.belbeno.cookingcenter.free.bestdiscount6",
			"com.belbeno.cookingcenter.free.bestdiscount7",
			"com.belbeno.cookingcenter.free.bestdiscount8",
			"com.belbeno.cookingcenter.free.bestdiscount9",
			"com.belbeno.cookingcenter.free.bestdiscount10",
			"com.belbeno.cookingcenter.free.carchallenge0",
			"com.belbeno.cookingcenter.free.carchallenge1",
			"com.belbeno.cookingcenter.free.carchallenge2",
			"com.belbeno.cookingcenter.free.carchallenge3",
			"com.belbeno.cookingcenter.free.goldcardexp1",
			"com.belbeno.cookingcenter.free.goldcardexp2",
			"com.belbeno.cookingcenter.free.goldcard",
			"com.belbeno.cookingcenter.free.htpd1",
			"com.belbeno.cookingcenter.free.htpd2",
			"com.belbeno.cookingcenter.free.htpd3",
			"com.belbeno.cookingcenter.free.htpd4",
			"com.belbeno.cookingcenter.free.htpd5",
			"com.belbeno.cookingcenter.free.wsj11",
			"com.belbeno.cookingcenter.free.wsj12",
			"com.belbeno.cookingcenter.free.wsj15",
			"com.belbeno.cookingcenter.free.wsj16",
			"com.belbeno.cookingcenter.free.sdj1",
			"com.belbeno.cookingcenter.free.sdj2",
			"com.belbeno.cookingcenter.free.physical",
			"com.belbeno.cookingcenter.free.coinpack",
			"com.belbeno.cookingcenter.free.supersale1",
			"com.belbeno.cookingcenter.free.supersale2",
			"com.belbeno.cookingcenter.free.supersale3",
			"com.belbeno.cookingcenter.free.supersale4",
			"com.belbeno.cookingcenter.free.supersale5",
			"com.belbeno.cookingcenter.free.supersale6",
			"com.belbeno.cookingcenter.free.supersale7",
			"com.belbeno.cookingcenter.free.supersale8",
			"com.belbeno.cookingcenter.free.supersale9",
			"com.belbeno.cookingcenter.free.supersale10",
			"com.belbeno.cookingcenter.free.supersale11",
			"com.belbeno.cookingcenter.free.supersale12",
			"com.belbeno.cookingcenter.free.newrestaurant1",
			"com.belbeno.cookingcenter.free.newrestaurant2",
			"com.belbeno.cookingcenter.free.recommended1",
			"com.belbeno.cookingcenter.free.recommended2",
			"com.belbeno.cookingcenter.free.recommended3",
			"com.belbeno.cookingcenter.free.recommended4",
			"com.belbeno.cookingcenter.free.recommended5",
			"com.belbeno.cookingcenter.free.recommended6",
			"com.belbeno.cookingcenter.free.recommended7",
			"com.belbeno.cookingcenter.free.recommended8",
			"com.belbeno.cookingcenter.free.recommended9",
			"com.belbeno.cookingcenter.free.recommended10",
			"com.belbeno.cookingcenter.free.recommended11",
			"com.belbeno.cookingcenter.free.panda1",
			"com.belbeno.cookingcenter.free.panda2",
			"com.belbeno.cookingcenter.free.panda3",
			"com.belbeno.cookingcenter.free.adfreecard1",
			"com.belbeno.cookingcenter.free.adfreecard2",
			"com.belbeno.cookingcenter.free.candyhouse1",
			"com.belbeno.cookingcenter.free.candyhouse2",
			"com.belbeno.cookingcenter.cablecar1",
			"com.belbeno.cookingcenter.cablecar2",
			"com.belbeno.cookingcenter.cablecar3",
			"com.belbeno.cookingcenter.cablecar4",
			"com.belbeno.cookingcenter.cablecar5",
			"com.belbeno.cookingcenter.free.sdj3",
			"com.belbeno.cookingcenter.free.valentines1",
			"com.belbeno.cookingcenter.free.valentines2",
			"com.belbeno.cookingcenter.signpackage1",
			"com.belbeno.cookingcenter.signpackage2",
			"com.belbeno.cookingcenter.signpackage3",
			"com.belbeno.cookingcenter.free.infinitecard3",
			"com.belbeno.cookingcenter.free.infinitecard4",
			"com.belbeno.cookingcenter.growthfund",
			"com.belbeno.cookingcenter.backgift"
	};
	//订阅
	private static final String[] SUBSKUS= {
			"com.belbeno.cookingcenter.free.subweekly",
			"com.belbeno.cookingcenter.free.submonthly",
			"com.belbeno.cookingcenter.free.subyearly"
	};

	/**
	 * Leading codes of the subscription status string sent to OnFinishQuerySubValid;
	 * onQuerySubValidFinish builds the string from onTrial, onSubscription, notSubscription and
	 * peeding.
	 */
	private final int notTrial=0;
	private final int onTrial=1;
	private final int onSubscription=2;
	private final int notSubscription=3;
	private final int peeding=5;

	/**
	 * 商品价格缓存（sku -> price）
	**/
	private HashMap<String,String> SkuDetails;

	/**
	 * 未消耗的订单交易号
	 **/
	private HashMap<String,String> unConsumeOrderIdMap;

	/**
	 * Built once in the constructor, and every billing call goes through it, so no method here may
	 * run before construction finishes.
	 */
	GoogleBillingUtil googleBillingUtil=null;



	/**
	 * 订单验证工具
	 **/
	private VerifyPurchaseUtil verifyPurchaseUtil = null;

	/**
	 * 未消耗订单的Token对应的商品Sku
	 **/
	private HashMap<String,String> unConsumePurchaseTokenMap;

	/**
	 * 当前购买商品的Sku
	 **/
	private String sku_CurrentPurchase;

	/**
	 * Owner of the billing UI context; all results go back to the game through its mJPlatform
	 * field.
	 */
	private CookingCenterActivity cookingCenterActivity;


	/**
	 * The verifier is built first because the billing wrapper takes it through
	 * setAutoVerifyPurchase, so completed purchases are verified automatically and end in
	 * onVerifyFinish or onVerifyError. Auto-consume is turned off, so consumption happens only
	 * through the explicit consumeAsync calls in this class.
	 */
	public SDK_Purchase(CookingCenterActivity _activity){
		cookingCenterActivity=_activity;
		verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
				.setMaxVerifyTime(15)
				.setOnVerifyPurchaseListener(SDK_Purchase.this)
				.build(cookingCenterActivity);

		googleBillingUtil=GoogleBillingUtil.getInstance()
				.setDebugAble(CookingCenterActivityApp.isDebug)
				.setAutoVerifyPurchase(verifyPurchaseUtil)
				.setInAppSKUS(SKUS)
				.setSubsSKUS(SUBSKUS)
				.setAutoConsumeAsync(false)
				.setOnStartSetupFinishedListener(SDK_Purchase.this)
				.setOnQueryFinishedListener(SDK_Purchase.this)
				.setOnQueryUnConsumeOrderListener(SDK_Purchase.this)
				.setOnPurchaseFinishedListener(SDK_Purchase.this)
				.setOnConsumeFinishedListener(SDK_Purchase.this)
				.setOnQueryHistoryQurchaseListener(SDK_Purchase.this)
				.setOnQueryPurchasesAsyncListener(SDK_Purchase.this)
				.build(cookingCenterActivity);

		// The price map is always null at this point, so it is created here; GetSkuDetails relies
		// on it being non-null even before any query result arrives.
		if(SkuDetails==null)SkuDetails=new HashMap<>();
	}


	/**
	 * 内购的购买
	 *
	 * @param sku: 商品得唯一 Id
	 **/
	public void purchaseInApp(final String sku) {
		// Only the most recent sku is remembered; the cancel, fail and error callbacks report this
		// value, so a second purchase started before the first one ends replaces it.
		sku_CurrentPurchase=sku;
		googleBillingUtil.purchaseInApp(cookingCenterActivity, sku);
		Log("支付==> Sku="+sku);
	}

	/**
	 * 内购的订阅
	 *
	 * @param sku: 商品得唯一 Id
	 **/
	public void purchaseSubs(final String sku) {
		sku_CurrentPurchase=sku;
		googleBillingUtil.purchaseSubs(cookingCenterActivity, sku);
		Log("订阅==>Sku="+sku);
	}


	/**
	 * 查询google本地缓存，用户成功购买未消耗完成的商品；
	 * 和未验证成功的订单
	 **/
	public void QueryPurchasesInApp() {
		// Results arrive asynchronously in onQueryPurchasesAsyncCallback, which consumes whatever
		// it finds.
		googleBillingUtil.queryPurchasesInApp();
		Log("查询google本地缓存已购买且未消耗的商品==>");
	}

	public void queryPurchasesSubs(){
		// The matching callback takes no action for the "subs" type.
		googleBillingUtil.queryPurchasesSubs();
		Log("查询订阅==>");
	}

	/**
	 * Returns the formatted price cached by onQuerySuccess, or an empty string when that sku has
	 * not been returned by a query yet.
	 */
	public String GetSkuDetails(String _sku){
		if(SkuDetails.containsKey(_sku))return SkuDetails.get(_sku);
		return "";
	}

	/**
	 * 内购页面初始化成功；
	 **/
	@Override
	public void onSetupSuccess() {
		Log("内购初始化成功===>");

	}

	/**
	 * 内购页面初始化失败；
	 * @param status :  失败返回得错误码
	 **/
	@Override
	public void onSetupFail(int status) {
		Log("内购初始化失败  code : "+status);
	}

	/**
	 * 内购页面初始化错误；
	 **/
	@Override
	public void onSetupError() {
		Log("内购初始化错误");
	}

	/**
	 * 内购商品查询成功；
	 * @param skuType : 商品查询的类型
	 * @param list : 商品的详细信息
	 **/
	@Override
	public void onQuerySuccess(String skuType, List<SkuDetails> list) {
		// Each returned sku's price is stored under its id, and a later query for the same sku
		// replaces the earlier price.
		Log("查询商品与服务详情信息成功==> skuType= "+skuType);
		if(!list.isEmpty()){
			if(list.size()>0){
				for (SkuDetails skuDetails : list) {
					if(SkuDetails.containsKey(skuDetails.getSku())){
						SkuDetails.put(skuDetails.getSku(),skuDetails.getPrice());
					}
					else{
						SkuDetails.put(skuDetails.getSku(),skuDetails.getPrice());
					}
				}
			}
		}
	}

	/**
	 * 内购商品查询失败；
	 * @param status : 失败返回得错误码
	 * @param skuType : 商品查询的类型
	 * @param list : 商品的详细信息
	 **/
	@Override
	public void onQueryFail(int status, String skuType, List<SkuDetails> list) {
		Log("查询商品与服务详情信息失败==> skuType =" + skuType + " code = " + status);
	}

	/**
	 * 内购商品查询错误；
	 **/
	@Override
	public void onQueryError() {
		Log("查询商品与服务详情信息错误==>");
	}

	/**
	 * 内购全部的已购买且未消费的商品的返回
	 * @param msg : 商品查询的类型
	 * @param list : 商品的详细信息
	 **/
	@Override
	public void onQueryPurchasesAsyncCallback(String msg, List<Purchase> list) {
		// For "inapp" results, both maps are rebuilt from this list and then every purchase is
		// consumed. The "subs" branch does nothing.
		Log("查询已购买且未消耗的商品返回===> msg="+msg);
		if(list!=null){
			if(list.size()>0){
				if(msg.equals("inapp")){//内购
					// Clearing, not merging: tokens recorded by an earlier query and not yet
					// consumed are dropped, so only this list can trigger a delivery in
					// onConsumeSuccess.
					if(unConsumePurchaseTokenMap==null)unConsumePurchaseTokenMap=new HashMap<>();
					else unConsumePurchaseTokenMap.clear();
					if(unConsumeOrderIdMap==null)unConsumeOrderIdMap=new HashMap<>();
					else unConsumeOrderIdMap.clear();
					for (Purchase purchase : list) {
						// A purchase with no product id gets no map entry, but the loop below
						// still consumes it, so its item is not delivered through OnMissionOrder.
						if(purchase.getProducts().size()>0){
							unConsumePurchaseTokenMap.put(purchase.getPurchaseToken(),purchase.getProducts().get(0));
							unConsumeOrderIdMap.put(purchase.getPurchaseToken(),purchase.getOrderId());
							Log("查询Google本地缓存中有效订阅和未消费的一次性购买 ==> sku="+purchase.getProducts().get(0)+",PurchaseToken="+purchase.getPurchaseToken());
						}
					}
					// Consumption starts only after both maps are filled, because onConsumeSuccess
					// reads them to find the order id and the sku to deliver.
					for (Purchase purchase : list) {
						googleBillingUtil.consumeAsync(purchase.getPurchaseToken());
					}
				}
				else if(msg.equals("subs")){//订阅

				}
			}
		}
	}

	/**
	 * 内购查询用户未消耗的商品成功；
	 * @param status : 成功返回得状态码
	 * @param list : 用户成功购买并验证成功的信息
	 **/
	@Override
	public void onQueryUnConsumeSuccess(int status, List<GooglePurchase> list) {
		// Same map rebuild and consume sequence as the "inapp" branch of
		// onQueryPurchasesAsyncCallback, but the wrapper's GooglePurchase gives the sku directly
		// through getProductId. Here it runs after the status 7 retry in onPurchaseFailed.
		Log("查询未消耗商品成功===>  code="+status);
		if(list!=null){
			if(list.size()>0){
				if(unConsumePurchaseTokenMap==null)unConsumePurchaseTokenMap=new HashMap<>();
				else unConsumePurchaseTokenMap.clear();
				if(unConsumeOrderIdMap==null)unConsumeOrderIdMap=new HashMap<>();
				else unConsumeOrderIdMap.clear();
				for (GooglePurchase purchase : list) {
					unConsumePurchaseTokenMap.put(purchase.getPurchaseToken(),purchase.getProductId());
					unConsumeOrderIdMap.put(purchase.getPurchaseToken(),purchase.getOrderId());
					Log("查询未消耗的商品返回 ==> sku="+purchase.getProductId()+",PurchaseToken="+purchase.getPurchaseToken());
				}
				for (GooglePurchase purchase : list) {
					googleBillingUtil.consumeAsync(purchase.getPurchaseToken());
				}
			}
		}

	}

	/**
	 * 内购查询用户未消耗的商品失败；
	 * @param status: 失败返回得错误码
	 * @param msg : 用户查询失败得信息
	 **/
	@Override
	public void onQueryUnConsumeFail(int status, String msg) {
		Log("查询未消耗商品失败===> code="+status + " message=" +msg);
	}


	/**
	 * 内购服务器验证成功；
	 * @param purchase: 用户成功购买的信息
	 **/
	@Override
	public void onVerifyFinish(GooglePurchase purchase) {
		Log("验证成功====> Sku=" + purchase.getProductId() + " PurchaseToken =" + purchase.getPurchaseToken());
		// The order is marked with status 1 before consumption; onConsumeSuccess later marks
		// status 2, but only for tokens found in unConsumeOrderIdMap.
		googleBillingUtil.updateStatus(purchase.getOrderId(), 1);

		googleBillingUtil.consumeAsync(purchase.getPurchaseToken());

		// Code 0 reports success, and the sku type, product id and order id go to the game so it
		// can grant the item.
		cookingCenterActivity.mJPlatform.OnPurchaseItemComplete(0,purchase.getSkuType(),purchase.getProductId(),purchase.getOrderId());

	}


	/**
	 * 内购服务器验证失败；
	 * @param status: 失败返回得错误码
	 * @param purchase: 用户成功购买的信息
	 **/
	@Override
	public void onVerifyError(int status, GooglePurchase purchase) {
		Log("验证失败===> code="+status+",Sku=" + purchase.getProductId()+ ",state=" + purchase.getPurchaseState());

		// Reports failure with code -1, the same code used for purchase failures and errors; code
		// 1 is used only for a user cancel.
		cookingCenterActivity.mJPlatform.OnOnPurchaseItemFile(-1,purchase.getProductId());
	}


	/**
	 * 消耗商品成功；
	 * @param purchaseToken: 用户发起消耗商品的Token
	 **/
	@Override
	public void onConsumeSuccess(String purchaseToken) {
		// Handles every consumption, including those started from onVerifyFinish. Only tokens
		// recorded by the two unconsumed-order queries get the status update and the
		// OnMissionOrder delivery below.
		Log("消耗商品成功===> " + purchaseToken);

		if(unConsumeOrderIdMap!=null)
		{
			if(unConsumeOrderIdMap.size()>0)
			{
				String OrderId=unConsumeOrderIdMap.get(purchaseToken);
				if(OrderId!=null)
				{
					if(OrderId.length()>0)
					{
						googleBillingUtil.updateStatus(OrderId, 2);
					}
				}
			}
		}

		if(unConsumePurchaseTokenMap!=null)
		{
			if(unConsumePurchaseTokenMap.size()>0)
			{
				String sku=unConsumePurchaseTokenMap.get(purchaseToken);
				// The token is removed before delivery, so a second success callback for the same
				// token finds no sku and does not deliver the item twice. The order-id map is not
				// pruned and keeps its entry.
				unConsumePurchaseTokenMap.remove(purchaseToken);
				if(sku!=null)
				{
					if(sku.length()>0)
					{
						// Delivers a purchase found unconsumed by a query; such purchases take
						// this path instead of OnPurchaseItemComplete.
						cookingCenterActivity.mJPlatform.OnMissionOrder(sku);
						Log("漏单主动消耗发货==>: Sku="+sku);
					}
				}
			}
		}
	}


	/**
	 * 消耗商品失败；
	 * @param status: 失败返回得错误码
	 * @param purchaseToken: 用户发起消耗商品的Token
	 **/
	@Override
	public void onConsumeFail(int status, String purchaseToken) {
		Log("消耗商品失败===> " + purchaseToken +" code:"+status);
	}

	/**
	 * 重复消耗商品；
	 * @param purchaseToken: 用户发起消耗商品的Token
	 **/
	@Override
	public void onRepeatConsume(String purchaseToken) {
		Log("重复消耗============>  "+purchaseToken);
	}


	@Override
	public void onPurchaseHistoryResponse(String skuType,int resultCode, List<Purchase> list) {
		// Only subscription history is handled. Each product of each purchase is checked with
		// isValidSubscription, and each check answers separately in onQuerySubValidFinish or
		// onQuerySubValidFail, so a purchase listing several products gives several answers.
		if(skuType.equals("subs")){
			if(list==null||list.size()==0){
				Log("玩家没有订阅......");
				// With no history, the game receives "0,0,0": the notTrial code and zero times.
				cookingCenterActivity.mJPlatform.OnFinishQuerySubValid("0,0,0");
			}
			else{
				for (Purchase purchase:list){
					Log("玩家订阅===> "+purchase.getProducts());

					if (purchase.getProducts() != null && purchase.getProducts().size() > 0) {
						for (String sku : purchase.getProducts()){
							verifyPurchaseUtil.isValidSubscription(sku,purchase.getPurchaseToken(),this);
						}
					}
				}
			}
		}
	}

	@Override
	public void onQuerySubValidFinish(GooglePurchase purchase) {
		Log("查询订阅成功===>");
		// A valid subscription is reported as "code,serverSeconds,expirySeconds", with both times
		// truncated from milliseconds. For example, payment state 1 with server 5000 ms and expiry
		// 9000 ms gives "2,5,9", and payment state 2 with the same times gives "1,5,9". A valid
		// subscription in any other payment state sends nothing.
		if(purchase.isValidSub()){
			int status=purchase.getSubPaymentState();
			Log("订阅当前状态：  " + status);
			long tatol= purchase.getServerTimeMillis()/1000;
			long endTime=purchase.getExpiryTimeMillis()/1000;
			// 支付状态 2：免费试用期
			if(status==2) {
				String time=onTrial+","+tatol+","+endTime;
				Log("订阅免费试用期间——————————————>   "+time);
				cookingCenterActivity.mJPlatform.OnFinishQuerySubValid(time);
			}
			// 支付状态 1：已付款
			else if(status==1){
				String time=onSubscription+","+tatol+","+endTime;
				Log("正常订阅期间——————————————>   "+time);
				cookingCenterActivity.mJPlatform.OnFinishQuerySubValid(time);
			}
		}
		else {
			Log("无效订阅时当前的订阅状态====>  "+purchase.getSubPaymentState());
			// An invalid subscription that is still auto-renewing with payment state 0 is reported
			// as "5,<productId>" and carries no times. Every other invalid case is reported as
			// "3,0,0".
			if (purchase.getSubPaymentState() == 0 && purchase.isAutoRenewing()) {
				String time=peeding+","+purchase.getProductId();
				Log("订阅 Peeding保留状态（在订阅无效时触发的） ——————————————>   "+time);
				cookingCenterActivity.mJPlatform.OnFinishQuerySubValid(time);
			}else {
				cookingCenterActivity.mJPlatform.OnFinishQuerySubValid(notSubscription+",0,0");
			}
		}
	}

	@Override
	public void onQuerySubValidFail(String skuType, int code, String msg) {
		// Failures are only logged, so the game receives no OnFinishQuerySubValid result for that
		// product.
		Log("查询订阅失败===> code=" + code);
	}

	/**
	 * 购买成功；
	 * @param status: 成功返回得状态码
	 * @param purchase: 用户成功购买的信息
	 **/
	@Override
	public void onPurchaseCompleted(int status, Purchase purchase) {
		// Only logs the purchase; delivery waits for the automatic verification set up in the
		// constructor.
		if(purchase.getProducts()!=null){
			if(purchase.getProducts().size()>0){
				Log("内购成功==> sku="+purchase.getProducts().get(0)+"   code="+status);
			}
		}
		Log("发起自动验证订单==>");
	}


	/**
	 * 购买等待付款；
	 * @param status: 成功返回得状态码
	 * @param purchase: 用户成功购买的信息
	 **/
	@Override
	public void onPurchasePending(int status, Purchase purchase) {
		// A pending payment gets no report to the game, and sku_CurrentPurchase keeps its value
		// until a later callback.
		Log("等待用户付款=============>  "+status);
	}

	@Override
	public void onPurchaseCanceled() {
		Log("支付取消========> ");
		// Code 1 marks a user cancel, and the sku is whatever purchaseInApp or purchaseSubs stored
		// last, which is null if neither has run.
		cookingCenterActivity.mJPlatform.OnOnPurchaseItemFile(1,sku_CurrentPurchase);
	}

	/**
	 * 购买失败；
	 * @param status: 失败返回得错误码
	 **/
	@Override
	public void onPurchaseFailed(int status) {
		Log("支付失败==========> code="+status);
		// 7：商品已拥有，查询未消耗的订单
		if(status == 7)
		{
			googleBillingUtil.queryUnConsumeOrders(cookingCenterActivity);
		}
		cookingCenterActivity.mJPlatform.OnOnPurchaseItemFile(-1, sku_CurrentPurchase);
	}

	/**
	 * 购买错误；
	 * @param msg : 失败的错误信息；
	 **/
	@Override
	public void onPurchaseError(String msg) {
		Log("支付错误=============> msg="+msg);
		cookingCenterActivity.mJPlatform.OnOnPurchaseItemFile(-1, sku_CurrentPurchase);
	}


	/**
	 * Output appears only when CookingCenterActivityApp.isDebug is set, the same flag given to the
	 * wrapper's setDebugAble.
	 */
	private void Log(String msg) {
		if(CookingCenterActivityApp.isDebug)
			Log.i("Cooking_Center",msg);
	}
}
