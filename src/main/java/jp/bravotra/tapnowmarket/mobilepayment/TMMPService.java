/*
 * Turns an app's payment Bundle into a request for a separately installed payment service, sends
 * it over the bound ITMmps interface and maps the reply back into a Bundle carrying
 * "responseCode". The caller must first run init, which attaches the context and starts an
 * asynchronous bind. Request then validates the input with inputValid, fetches the market user id,
 * and dispatches by "requestType" to a request* method. Each request* method fills an outgoing
 * Bundle with its Preprocess* builder, trims it with getRequestDataPackage, calls mService.request
 * and hands the reply to the matching processResponse* method. One-time and monthly payments also
 * keep two SharedPreferences maps per flow, so a retried purchase reuses its order id until a
 * successful reply clears it.
 */
package jp.bravotra.tapnowmarket.mobilepayment;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.bravotra.tapnowmarket.services.ITMmps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Service so that init can give it a Context through attachBaseContext and so that it can
 * bind as a ServiceConnection; onBind returns null. Per-request state lives in fields (nonce, user
 * id, package name), so each request overwrites what the previous one left there.
 */
public class TMMPService extends Service implements ServiceConnection, ITMMPService{
	private String						TAG							= "TMMPService";
	/**
	 * Gates toLog output. getRequestDataPackage also forwards it to the remote service as the
	 * "debug_mode" flag in every package it builds.
	 */
	private boolean						mDEBUG						= false;	// for debug use only
	private String						mAPPUserID					= "";
	/**
	 * Market user id, fetched by Request before every request except login. The Preprocess*
	 * methods copy it into the outgoing Bundle, and getKey mixes it into queue keys.
	 */
	private String						mTMUserID					= "";
	
	/**
	 * Own package name, refreshed by setCallerInformation on each request. It is sent as shopid or
	 * ownerid inside envelopes, and as the whole body for cancel and user-plan requests.
	 */
	private String						mPkgName					= "";
	private String						mPkgVercode					= "";
	
	/**
	 * Nonce of the most recent one-time pay request. processResponse rejects a reply whose
	 * envelope nonce differs, so any later PreprocessData call replaces the value that will be
	 * checked.
	 */
	private String						mCurrentNonce				= "";
	/**
	 * Nonce placed in the monthly-pay envelope by PreprocessDataMonthlyPay, in the comma-separated
	 * getNonceEx form.
	 */
	private String						mCurrentNonceMonthlyPay		= "";
	/**
	 * These are names of SharedPreferences files. For one-time pay, REQUEST_QUEUE maps a getKey
	 * hash to its order id and ORDERID_QUEUE maps the order id back to the hash. The monthly-pay
	 * pair does the same for subscriptions, so the two flows never share entries.
	 */
	private static final String			REQUEST_QUEUE				= "KeyOrderidMap";
	private static final String			ORDERID_QUEUE				= "OrderidKeyMap";
	private static final String			REQUEST_QUEUE_MONTHLYPAY	= "KeyOrderidMapMonthlyPay";
	private static final String			ORDERID_QUEUE_MONTHLYPAY	= "OrderidKeyMapMonthlyPay";
	/**
	 * Key string passed as the second argument to Xcrypt.encrypt for monthly-pay and
	 * plan-validation request bodies. One-time pay bodies use the single-argument overload
	 * instead.
	 */
	private static final String			PUBLICK_KEY_MONTHLYPAY		= "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0MSV60m9buS53qf0owbzUesevNDIXYV7F9kHExSXc+qMED3d5oX1DNowd7pofLrp6GnrHFq24iePq8THTFt2yT52nG8Hc0YZ58j8w/vJty4e8wPHSNbMnraEp+LOEGNXewu96r0sP+zhZojZI1s8rMG6BuHwcK3k1kQHBSmRxPwIDAQAB";
	
	/**
	 * Null until onServiceConnected runs after the asynchronous bind, and reset to null on
	 * disconnection. Every request* method checks it and answers 501 while it is null.
	 */
	private ITMmps						mService					= null;
	private String						appPublicKey				= null;										// public key used to decrypt responses
	private String						appKeyId					= null;										// key id sent with each request
	/**
	 * Set by init. inQueue, popupQueue, pushQueue and setCallerInformation all read it.
	 */
	private Context						mContext					= null;
	/**
	 * True only when bindService accepted the binding. Request refuses every call with 501 while
	 * it is false.
	 */
	private boolean						mInitialized				= false;
	/**
	 * Source of the random leading digits in getNonce and getNonceEx.
	 */
	private SecureRandom				RANDOM						= new SecureRandom();
	
	/*
	 * a class for json data field names.
	 * */
	class DataEntry{
		/**
		 * These names serve both as JSON keys in request bodies and as Bundle keys in the prepared
		 * request. pushQueue reads orderid, itemid and count back from that Bundle.
		 */
		public static final String			itemid					= "itemid";
		public static final String			count					= "count";
		public static final String			name					= "name";
		public static final String			price					= "price";
		public static final String			description				= "description";
		public static final String			shoptype				= "shoptype";
		public static final String			shopid					= "shopid";
		public static final String			nonce					= "nonce";
		public static final String			request					= "request";
		public static final String			orderid					= "orderid";
		public static final String			keyid					= "keyid";
		public static final String			appuserid				= "appuserid";
		public static final String			tmuserid				= "tmuserid";
		public static final String			status					= "status";
	}
	
	private class MonthlyPayDataEntry extends DataEntry{
		/**
		 * Inherits the DataEntry keys, so MonthlyPayDataEntry.orderid and DataEntry.orderid are
		 * the same string and Bundles from either flow use identical keys.
		 */
		public static final String			paytype					= "paytype";
		public static final String			planid					= "planid";
		public static final String			ownertype				= "ownertype";
		public static final String			ownerid					= "ownerid";
		public static final String			desc					= "desc";
		public static final String			valid_duration			= "valid_duration";
		public static final String			product					= "product";
	}
	
	private class ResponseDataEntry extends DataEntry{
		/**
		 * Keys read from decrypted reply envelopes: response holds the inner JSON as a string, and
		 * the inherited nonce and orderid are compared against the request.
		 */
		public static final String			response				= "response";
		public static final String			result					= "result";
		public static final String			transid					= "transid";
	}
	
	/*
	 * const strings only used internal with TapnowMarket
	 * */
	private class InternalConst{
		/**
		 * Bundle key under which the remote service returns the user id in reply to a GET_USER_ID
		 * request.
		 */
		public static final String			TM_USER_ID				= "TMUserID";
		public static final String			GET_USER_ID				= "jp.bravotra.tmmps.internal.GET_USER_ID";
		/**
		 * Intent action used both by isTapnowMarketInstalled to detect the service and by init to
		 * bind to it.
		 */
		public static final String			TMMPS_ACTON				= "jp.bravotra.tapnowmarket.services.action.TMMPS";
		/**
		 * Integer key present in every reply. 0 (PROCESS_REQUEST_OK) means the remote side handled
		 * the request; any other value goes through mapInternalResponse.
		 */
		public static final String			INTERNAL_RESPONSE_CODE_FROM_TM	= "internalResponseCodeFromTM";
		public static final String			DEBUG_MODE				= "debug_mode";
		public static final String			ORDER_ID				= "orderid";
		public static final String			REQUEST_RESPONSE_BODY	= "requestAndResponseBody";
		/**
		 * Constant sent as shoptype or ownertype in every encrypted envelope.
		 */
		public static final String			SHOP_TYPE				= "androidapp";
		/**
		 * Key under which a caller-supplied PendingIntent is forwarded; getRequestDataPackage
		 * copies it only when it is present.
		 */
		public static final String			CALLBACK_ON_FINISHED	= "callback_on_finished";
		
		
		/*
		 * options set for paytype
		 * */
		public class PayTypeOption{
			/**
			 * Only MONTHLY is written by the shown code, as the paytype field of monthly-pay
			 * bodies.
			 */
			public static final String			ONCE				= "once";
			public static final String			MONTHLY				= "monthly";
		}
	}
	
	/*
	 * define codes used internal
	 * */
	private class InternalResponseCode{
		/**
		 * Codes shared with the remote service. mapInternalResponse passes the listed error codes
		 * through unchanged and maps anything else to ERROR_UNKNOWN.
		 */
		public static final int		PROCESS_REQUEST_OK				= 0;
		public static final int		NETWORK_UNAVAILABLE				= 201;
		public static final int		WAIT_SERVER_RESPONSE_TIMEOUT	= 202;
		public static final int		PAYMENT_SERVER_UNAVAILABLE		= 203;
		public static final int		USER_IS_NOT_LOGIN				= 401;
		public static final int		REQUEST_PARAMETER_INVALID		= 301;
		public static final int		REQUEST_ILEGAL					= 302;
		public static final int		REQUEST_ACCEPTED				= 303;
		public static final int		RESPONSE_ILEGAL					= 502;
		public static final int		ERROR_UNKNOWN					= 604;
	}
	
	/**
	 * Builds the one-time pay request. The product fields and order id form an inner JSON object,
	 * which is wrapped in an envelope with nonce, shoptype, shopid and keyid and then run through
	 * Xcrypt.encrypt. For productId "a", count 2, name "n", price 100 and description "d", the
	 * inner object is
	 * {"itemid":"a","count":"2","name":"n","price":"100","orderid":"O","description":"d"}. Returns
	 * false, leaving the output Bundle empty, when setCallerInformation fails; the stored nonce is
	 * replaced even then.
	 */
	private boolean PreprocessData(Bundle request, Bundle requestToPayServiceLayer){
		String itemId = "";
		int itemCount = 0;
		String orderId = "";
		String itemName = "";
		String strRequestBody = "";
		int itemPrice = 0;
		String itemDescription = "";
		String strJson = null;
		boolean success = false;
		// Kept in a field because processResponse compares the reply's nonce with it after the
		// remote call returns.
		mCurrentNonce = getNonce();
		if(setCallerInformation()){
			itemId = request.getString("productId");
			itemCount = request.getInt("productCount");
			itemName = request.getString("productName");
			itemPrice = request.getInt("productPrice");
			itemDescription = request.getString("productDescription");
			// Reuses a still-queued order id for the same item, count and user, so a retried
			// purchase keeps its id.
			orderId = getOrderId(itemId, itemCount, mTMUserID);
			
			strJson = "";
			strJson += toJsonPair(DataEntry.itemid, itemId, ",");
			// Integers are quoted like strings by this toJsonPair overload, so the server receives
			// count and price as JSON strings.
			strJson += toJsonPair(DataEntry.count, itemCount, ",");
			strJson += toJsonPair(DataEntry.name, itemName, ",");
			strJson += toJsonPair(DataEntry.price, itemPrice, ",");
			strJson += toJsonPair(DataEntry.orderid, orderId, ",");
			strJson += toJsonPair(DataEntry.description, itemDescription, "");
			strJson = String.format("{%s}", strJson);
			// 1. combine nonce, keyid, shoptype, shopid, request
			String jsonEnvelope = "";
			jsonEnvelope += toJsonPair(DataEntry.nonce, mCurrentNonce, ",");
			jsonEnvelope += toJsonPair(DataEntry.shoptype, InternalConst.SHOP_TYPE, ",");
			jsonEnvelope += toJsonPair(DataEntry.shopid, mPkgName, ",");
			jsonEnvelope += toJsonPair(DataEntry.keyid, appKeyId, ",");
			// This two-argument overload leaves the value unquoted, so the inner object is
			// embedded as a nested JSON object rather than as a string.
			jsonEnvelope += toJsonPair(DataEntry.request, strJson);
			strJson = String.format("{%s}", jsonEnvelope);
			// 2. encrypt
			strRequestBody = Xcrypt.encrypt(strJson);
			toLog(TAG, ">>>--strRequestBody: " + strRequestBody);
			
			// result
			requestToPayServiceLayer.putString("requestType", request.getString("requestType"));
			requestToPayServiceLayer.putString(DataEntry.orderid, orderId);
			requestToPayServiceLayer.putString(DataEntry.itemid, itemId);
			requestToPayServiceLayer.putInt(DataEntry.count, itemCount);
			requestToPayServiceLayer.putString(DataEntry.tmuserid, mTMUserID);
			
			requestToPayServiceLayer.putString(InternalConst.REQUEST_RESPONSE_BODY, strRequestBody);
			toLog(TAG, ">>>--request: " + requestToPayServiceLayer.toString());
			success = true;
		}
		
		return success;
	}
	
	private boolean PreprocessDataLite(Bundle request){
		mCurrentNonce = getNonce();
		return setCallerInformation();
	}

	/**
	 * Prepares login and set-payment-method requests, which carry no encrypted body. The order id
	 * slot carries a fresh getNonceEx value and the body is empty. A "pendingintentonfinished"
	 * PendingIntent is forwarded only if the caller supplied one.
	 */
	private boolean PreprocessDataLite(Bundle request, Bundle requestToPayServiceLayer){
		String nonceEx = getNonceEx();
		boolean result = false;
		if(setCallerInformation()){
			requestToPayServiceLayer.putString("requestType", request.getString("requestType"));
			requestToPayServiceLayer.putString(DataEntry.orderid, nonceEx);	// send a nonce ex instead
			requestToPayServiceLayer.putString(DataEntry.tmuserid, mTMUserID);
			
			requestToPayServiceLayer.putString(InternalConst.REQUEST_RESPONSE_BODY, "");
			PendingIntent pIntent = (PendingIntent) request.getParcelable("pendingintentonfinished");
			if(pIntent != null){
				requestToPayServiceLayer.putParcelable(InternalConst.CALLBACK_ON_FINISHED, pIntent);
			}
			
			toLog(TAG, ">>>--request: " + requestToPayServiceLayer.toString());
			result = true;
		}
		return result;
	}
	
	/**
	 * Builds the monthly subscription request like PreprocessData, with four differences: count is
	 * fixed at 1, paytype is monthly, a planid is added, and the envelope gains ownertype, ownerid
	 * and product. The body is encrypted with PUBLICK_KEY_MONTHLYPAY. The fixed count matters:
	 * pushQueueMonthlyPay reads the same 1 back from the output Bundle, so its key matches the one
	 * getOrderIdMonthlyPay looked up.
	 */
	private boolean PreprocessDataMonthlyPay(Bundle request, Bundle requestToPayServiceLayer){
		boolean success = false;
		
		String strJson = "";
		
		// Uses the comma form of the nonce; for example, random part 42 and time 9000 give
		// "42,9000" rather than "429000".
		mCurrentNonceMonthlyPay = getNonceEx();
		if(setCallerInformation()){
			String productId = request.getString("productId");
			int productCount = 1;	// default to 1
			String productName = request.getString("productName");
			String strProductDescription = request.getString("productDescription");
			String planId = request.getString("planId");
			String orderId = getOrderIdMonthlyPay(productId, productCount, mTMUserID);
			
			strJson += toJsonPair(MonthlyPayDataEntry.itemid, productId, ",");
			strJson += toJsonPair(MonthlyPayDataEntry.count, productCount, ",");
			strJson += toJsonPair(MonthlyPayDataEntry.name, productName, ",");
			strJson += toJsonPair(MonthlyPayDataEntry.desc, strProductDescription, ",");
			strJson += toJsonPair(MonthlyPayDataEntry.paytype, InternalConst.PayTypeOption.MONTHLY, ",");
			strJson += toJsonPair(MonthlyPayDataEntry.planid, planId, ",");
			strJson += toJsonPair(MonthlyPayDataEntry.orderid, orderId, "");
			
			strJson = String.format("{%s}", strJson);
			// nonce
			String jsonEnvelope = "";
			jsonEnvelope += toJsonPair(MonthlyPayDataEntry.nonce, mCurrentNonceMonthlyPay, ",");
			// ownertype
			jsonEnvelope += toJsonPair(MonthlyPayDataEntry.ownertype, InternalConst.SHOP_TYPE, ",");
			// ownerid
			jsonEnvelope += toJsonPair(MonthlyPayDataEntry.ownerid, mPkgName, ",");
			// keyid
			jsonEnvelope += toJsonPair(MonthlyPayDataEntry.keyid, appKeyId, ",");
			// product
			jsonEnvelope += toJsonPair(MonthlyPayDataEntry.product, "app", ",");
			// request
			jsonEnvelope += toJsonPair(MonthlyPayDataEntry.request, strJson);
			// enclose
			strJson = String.format("{%s}", jsonEnvelope);
			
			// 2. encrypt
			toLog(TAG, ">>>--plain json string strRequestBody: " + strJson);
			strJson = Xcrypt.encrypt(strJson, PUBLICK_KEY_MONTHLYPAY);
			toLog(TAG, ">>>--strRequestBody: " + strJson);
			
			// result
			requestToPayServiceLayer.putString("requestType", request.getString("requestType"));
			requestToPayServiceLayer.putString(MonthlyPayDataEntry.orderid, orderId);
			requestToPayServiceLayer.putString(MonthlyPayDataEntry.itemid, productId);
			requestToPayServiceLayer.putInt(MonthlyPayDataEntry.count, productCount);
			requestToPayServiceLayer.putString(MonthlyPayDataEntry.tmuserid, mTMUserID);
			
			requestToPayServiceLayer.putString(InternalConst.REQUEST_RESPONSE_BODY, strJson);
			toLog(TAG, ">>>--request: " + requestToPayServiceLayer.toString());
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Plan listing sends no body. The Bundle carries only the request type, a getNonceEx order id
	 * and the user id.
	 */
	private boolean PreprocessDataMonthlyPayGetPlans(Bundle request, Bundle requestToPayServiceLayer){
		boolean result = false;
		String nonceEx = getNonceEx();
		
		if(!setCallerInformation()){
			result = false;
		}else{
			requestToPayServiceLayer.putString("requestType", request.getString("requestType"));
			requestToPayServiceLayer.putString(DataEntry.orderid, nonceEx);
			requestToPayServiceLayer.putString(DataEntry.tmuserid, mTMUserID);
			
			requestToPayServiceLayer.putString(InternalConst.REQUEST_RESPONSE_BODY, "");
			
			toLog(TAG, ">>>--request: " + requestToPayServiceLayer.toString());
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Cancel sends the own package name as the body and always forwards the caller's callback,
	 * which inputValid has already required to be exactly a PendingIntent.
	 */
	private boolean PreprocessDataMonthlyPayPlanCancel(Bundle request, Bundle requestToPayServiceLayer){
		boolean result = false;
		String nonceEx = getNonceEx();
		
		if(!setCallerInformation()){
			result = false;
		}else{
			requestToPayServiceLayer.putString("requestType", request.getString("requestType"));
			requestToPayServiceLayer.putString(DataEntry.orderid, nonceEx);
			requestToPayServiceLayer.putString(DataEntry.tmuserid, mTMUserID);
			
			requestToPayServiceLayer.putString(InternalConst.REQUEST_RESPONSE_BODY, mPkgName);
			
			requestToPayServiceLayer.putParcelable(InternalConst.CALLBACK_ON_FINISHED, request.getParcelable("pendingintentonfinished"));
			
			toLog(TAG, ">>>--request: " + requestToPayServiceLayer.toString());
			result = true;
		}
		
		return result;
	}
	
	/*
	 * server should return status
	 * 0: valid
	 * 1: invalid
	 * other: unknown
	 * */
	private boolean PreprocessDataMonthlyPayPlanValidate(Bundle request, Bundle requestToPayServiceLayer){
		boolean result = false;
		String strRequestBody = "";
		String productId = "";
		String strJson = "";
		String nonceEx = getNonceEx();
		
		if(setCallerInformation()){
			// get itemid
			productId = request.getString("productId");
			// request {}
			strJson += toJsonPair(DataEntry.itemid, productId, "");
			strJson = String.format("{%s}", strJson);
			
			// nonce
			String jsonEnvlope = "";
			jsonEnvlope += toJsonPair(DataEntry.nonce, nonceEx, ",");
			// ownertype
			jsonEnvlope += toJsonPair(MonthlyPayDataEntry.ownertype, InternalConst.SHOP_TYPE, ",");
			// ownerid
			jsonEnvlope += toJsonPair(MonthlyPayDataEntry.ownerid, mPkgName, ",");
			// keyid
			jsonEnvlope += toJsonPair(DataEntry.keyid, appKeyId, ",");
			// request
			jsonEnvlope += toJsonPair(DataEntry.request, strJson);
			// enclose
			strJson = String.format("{%s}", jsonEnvlope);
			
			// 2. encrypt
			strRequestBody = Xcrypt.encrypt(strJson, PUBLICK_KEY_MONTHLYPAY);
			toLog(TAG, ">>>--strRequestBody: " + strRequestBody);
			
			// result
			requestToPayServiceLayer.putString("requestType", request.getString("requestType"));
			requestToPayServiceLayer.putString(DataEntry.orderid, nonceEx);	// send a nonce ex
			requestToPayServiceLayer.putString(DataEntry.itemid, productId);
			requestToPayServiceLayer.putString(DataEntry.tmuserid, mTMUserID);
			
			requestToPayServiceLayer.putString(InternalConst.REQUEST_RESPONSE_BODY, strRequestBody);
			toLog(TAG, ">>>--request: " + requestToPayServiceLayer.toString());
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Listing the user's plans sends the package name as the body, with a getNonceEx order id and
	 * the user id. The reply is parsed by processResponseMonthlyPayUserPlan.
	 */
	private boolean PreprocessDataMonthlyPayUserPlan(Bundle request, Bundle requestToPayServiceLayer){
		boolean result = false;
		String nonceEx = getNonceEx();
		
		if(!setCallerInformation()){
			result = false;
		}else{
			requestToPayServiceLayer.putString("requestType", request.getString("requestType"));
			requestToPayServiceLayer.putString(MonthlyPayDataEntry.orderid, nonceEx);
			requestToPayServiceLayer.putString(DataEntry.tmuserid, mTMUserID);
			
			requestToPayServiceLayer.putString(InternalConst.REQUEST_RESPONSE_BODY, mPkgName);
			
			toLog(TAG, ">>>--request: " + requestToPayServiceLayer.toString());
			result = true;
		}
		
		return result;
	}
	
	// key = md5 of item id, item count and user id
	private String getKey(String itemId, int itemCount, String userId){
		// The three parts are concatenated with no separator before hashing; for example, item
		// "a", count 2 and user "u" hash the string "a2u".
		return md5(String.format("%s%d%s", itemId, itemCount, userId));
	}
	
	private String getNonce(){
		// Concatenates the absolute value of a random long with the current time in milliseconds;
		// for example, 42 and 9000 give "429000". Math.abs leaves Long.MIN_VALUE negative, so the
		// string can start with '-'.
		String strRandom = String.valueOf(Math.abs(RANDOM.nextLong()));
		strRandom += String.valueOf(System.currentTimeMillis());
		return strRandom;
	}
	
	// random part and timestamp separated by a comma
	private String getNonceEx(){
		String strRandom = String.valueOf(Math.abs(RANDOM.nextLong()));
		strRandom += ",";
		strRandom += String.valueOf(System.currentTimeMillis());
		
		return strRandom;
	}
	
	/**
	 * The order id is a fresh nonce followed by the user id. Both getOrderId(item, count, user)
	 * and getOrderIdMonthlyPay pass an empty user id, so their new ids are just the nonce.
	 */
	private String getOrderId(String userId){
		String strRandom = getNonce();
		return String.format("%s%s", strRandom, userId);
	}
	
	/*
	 * return value:
	 * order id found in request queue for these parameters,
	 * or an order id using a new nonce if none was found.
	 * */
	private String getOrderId(String itemId, int quantity, String userId){
		// get key from request parameters
		String key = getKey(itemId, quantity, userId);
		// inQueue returns "" both for a missing key and when mContext is unset, so either case
		// produces a new order id.
		String orderid = inQueue(key, REQUEST_QUEUE);
		if("".equals(orderid)){
			toLog(TAG, "getOrderid: not found in queue.");
			orderid = getOrderId("");
		}
		return orderid;
	}
	
	private String getOrderIdEx(String userId){
		String strRandom = getNonceEx();
		return String.format("%s%s", strRandom, userId);
	}
	
	private String getOrderIdMonthlyPay(String itemId, int quantity, String userId){
		// get key from request parameters
		String key = getKey(itemId, quantity, userId);
		// Same lookup, but against the monthly-pay request queue, so a pending one-time purchase
		// of the same item never supplies its id here.
		String orderid = inQueue(key, REQUEST_QUEUE_MONTHLYPAY);
		if("".equals(orderid)){
			toLog(TAG, "getOrderid: not found in queue.");
			orderid = getOrderId("");
		}
		return orderid;
	}
	
	/**
	 * Copies only what the remote service receives: request type, order id, body, debug flag and,
	 * when present, the callback. Item, count and user id stay behind in the prepared Bundle.
	 */
	private Bundle getRequestDataPackage(Bundle bundle){
		Bundle result = new Bundle();
		result.putString("requestType", bundle.getString("requestType"));
		result.putString(DataEntry.orderid, bundle.getString(DataEntry.orderid));
		result.putString(InternalConst.REQUEST_RESPONSE_BODY, bundle.getString(InternalConst.REQUEST_RESPONSE_BODY));
		result.putBoolean(InternalConst.DEBUG_MODE, mDEBUG);
		
		/*
		 * add pending intent into request data
		 * */
		Parcelable pIntent = bundle.getParcelable(InternalConst.CALLBACK_ON_FINISHED);
		if(pIntent != null){
			result.putParcelable(InternalConst.CALLBACK_ON_FINISHED, pIntent);
		}
		
		return result;
	}
	
	/**
	 * Reads one value from the SharedPreferences file named queueName. An absent key and a null
	 * context both give "".
	 */
	private String inQueue(String Key, String queueName){
		if(mContext == null){
			return "";
		}else{
			SharedPreferences sp = mContext.getSharedPreferences(queueName, Context.MODE_PRIVATE);
			return sp.getString(Key, "");
		}
	}
	
	/**
	 * Checks the arguments for each request type. On failure it writes REQUEST_PARAMETER_INVALID
	 * (301) into the second Bundle, which Request then returns unchanged. Strings must be
	 * non-null, non-empty and within the limit: 64 for ids and names, 512 for descriptions and
	 * plan ids. Integers must be positive. A missing or unknown request type fails, while login,
	 * set-payment-method and both plan listings need no arguments.
	 */
	private boolean inputValid(Bundle request, Bundle requestToPayServiceLayer){
		// check request
		boolean result = true;
		String strRequest = request.getString("requestType");
		if(strRequest == null || "".equals(strRequest)){
			result = false;
		}
		else if(strRequest.equals("TapnowMarketLogin") || strRequest.equals("TapnowMarketSetPaymentMethod")){
			// do nothing
		}
		else if(strRequest.equals("pay")){
			String itemId = request.getString("productId");
			// getInt returns 0 for a missing key, so an absent count or price fails validInt.
			int itemCount = request.getInt("productCount");
			String itemName = request.getString("productName");
			int itemPrice = request.getInt("productPrice");
			String itemDescription = request.getString("productDescription");
			if(!validString(itemId, 64) || !validInt(itemCount) || !validString(itemName, 64) || !validInt(itemPrice) || !validString(itemDescription, 512)){
				result = false;
			}
		}else if(strRequest.equals("monthlypay")){
			String itemId = request.getString("productId");
			String itemName = request.getString("productName");
			String description = request.getString("productDescription");
			String planId = request.getString("planId");
			if(!validString(itemId, 64) || !validString(itemName, 64) || !validString(description, 512) || !validString(planId, 512)){
				result = false;
			}
		}else if(strRequest.equals("getmonthlyplans") || strRequest.equals("getmonthlyplansofuser")){
			// no args
		}else if(strRequest.equals("monthlyplanvalidation")){
			// validate plan param
			if(!validString(request.getString("productId"), 64)){
				result = false;
			}
		}else if(strRequest.equals("cancelplan")){
			// validate pending intent
			Parcelable pi = request.getParcelable("pendingintentonfinished");
			if(!validPendingIntent(pi)){
				result = false;
			}
		}
		else{
			result = false;
		}
		
		// preprocess
		if(!result){
			requestToPayServiceLayer.putInt("responseCode", InternalResponseCode.REQUEST_PARAMETER_INVALID);
		}
		return result;
	}
	
	/**
	 * Static check usable before init. It is true when at least one installed service answers the
	 * action; a null context gives false.
	 */
	public static boolean isTapnowMarketInstalled(Context context){
		boolean result = false;
		if(context != null){
			int intNum = 0;
			Intent intent = new Intent();
			intent.setAction(InternalConst.TMMPS_ACTON);
			intNum = context.getPackageManager().queryIntentServices(intent, 0).size();  
			if(intNum > 0){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Passes the known codes 201, 202, 203, 301, 302, 303, 401 and 502 through unchanged. Any
	 * other value becomes 604 (ERROR_UNKNOWN); for example, 999 maps to 604.
	 */
	private int mapInternalResponse(int responseCodeFromServer){
		int result = 0;
		switch(responseCodeFromServer){
			case InternalResponseCode.NETWORK_UNAVAILABLE:{
				result = InternalResponseCode.NETWORK_UNAVAILABLE;
				break;
			}
			case InternalResponseCode.PAYMENT_SERVER_UNAVAILABLE:{
				result = InternalResponseCode.PAYMENT_SERVER_UNAVAILABLE;
				break;
			}
			case InternalResponseCode.USER_IS_NOT_LOGIN:{
				result = InternalResponseCode.USER_IS_NOT_LOGIN;
				break;
			}
			case InternalResponseCode.WAIT_SERVER_RESPONSE_TIMEOUT:{
				result = InternalResponseCode.WAIT_SERVER_RESPONSE_TIMEOUT;
				break;
			}
			case InternalResponseCode.RESPONSE_ILEGAL:{
				result = InternalResponseCode.RESPONSE_ILEGAL;
				break;
			}
			case InternalResponseCode.REQUEST_ACCEPTED:{
				result = InternalResponseCode.REQUEST_ACCEPTED;
				break;
			}
			case InternalResponseCode.REQUEST_ILEGAL:{
				result = InternalResponseCode.REQUEST_ILEGAL;
				break;
			}
			case InternalResponseCode.REQUEST_PARAMETER_INVALID:{
				result = InternalResponseCode.REQUEST_PARAMETER_INVALID;
				break;
			}
			default:{
				result = InternalResponseCode.ERROR_UNKNOWN;
				break;
			}
		}
		return result;
	}
	
	// MD5
	private String md5(String in) {
		MessageDigest digest;
		String result = "";
		byte[] md5Bytes;
		StringBuffer hexValue = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(in.getBytes());
			md5Bytes = digest.digest();
			hexValue = new StringBuffer();
	        for (int i = 0; i < md5Bytes.length; i++) {
	        	int val = ((int) md5Bytes[i]) & 0xff;
	            if (val < 16) {
	                hexValue.append("0");
	            }
	            hexValue.append(Integer.toString(val, 16));
	        }
	        result = hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result.toUpperCase();
	}
	
	/**
	 * Removes both entries for a finished order. It first looks up the hash in ORDERID_QUEUE,
	 * because the REQUEST_QUEUE entry can only be found through that hash, and then deletes the
	 * order-id entry and the hash entry. Returns false without touching storage when mContext is
	 * null.
	 */
	private boolean popupQueue(String orderId){
		boolean result = true;
		if(mContext == null){
			result = false;
		}else{
			toLog(TAG, "popup orderid: " + orderId);
			String key = inQueue(orderId, ORDERID_QUEUE);
			popupQueue(ORDERID_QUEUE, orderId);
			popupQueue(REQUEST_QUEUE, key);
		}
		return result;
	}
	
	/**
	 * commit writes synchronously, so the entry is gone from storage before the caller builds its
	 * response. Removing an absent key has no effect.
	 */
	private boolean popupQueue(String queueName, String key){
		SharedPreferences sp = mContext.getSharedPreferences(queueName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
		return true;
	}
	
	/**
	 * Monthly-pay counterpart of popupQueue(String), working on the two monthly queues in the same
	 * lookup-then-delete order.
	 */
	private boolean popupQueueMonthlyPay(String orderId){
		boolean result = true;
		if(mContext == null){
			result = false;
		}else{
			toLog(TAG, "popup orderid: " + orderId);
			// get request key from value pair in ORDERID_QUEUE_MONTHLYPAY
			String key = inQueue(orderId, ORDERID_QUEUE_MONTHLYPAY);
			// delete key-value pair in ORDERID_QUEUE_MONTHLYPAY
			popupQueue(ORDERID_QUEUE_MONTHLYPAY, orderId);
			// delete key-value pair in REQUEST_QUEUE_MONTHLYPAY
			popupQueue(REQUEST_QUEUE_MONTHLYPAY, key);
		}
		return result;
	}
	
	/**
	 * Maps a one-time pay reply. A non-zero internal code short-circuits through
	 * mapInternalResponse. Otherwise the body is decrypted with appPublicKey, and an empty result
	 * gives 603. The envelope must hold a "response" string that itself parses as JSON, and any
	 * missing field gives 502. The envelope nonce must equal mCurrentNonce and the inner orderid
	 * must equal the order id in the reply Bundle, or the result is 302.
	 */
	private Bundle processResponse(Bundle paymentResponse){
		Bundle	bundle = new Bundle();
		
		int internalResponseCode = paymentResponse.getInt(InternalConst.INTERNAL_RESPONSE_CODE_FROM_TM);
		if(internalResponseCode != InternalResponseCode.PROCESS_REQUEST_OK){
			bundle.putInt("responseCode", mapInternalResponse(internalResponseCode));
		}else{
			String reponseOrderId = paymentResponse.getString(InternalConst.ORDER_ID);		// order id the response belongs to
			String encryptedString = paymentResponse.getString(InternalConst.REQUEST_RESPONSE_BODY);
			toLog(TAG, "encrypted response body from TM: " + encryptedString);
			String responseString = Xcrypt.decrypt(encryptedString, appPublicKey);
			if("".equals(responseString)){
				bundle.putInt("responseCode", 603);
			}else{
				toLog(TAG, "response body from TM: " + responseString);
				try {
					JSONObject jsonObjEnvelope = new JSONObject(responseString);
					toLog(TAG, "1. create json object from server");
					
					// get data out from response
					String strResponseJson = jsonObjEnvelope.getString(ResponseDataEntry.response);
					JSONObject jsonObjResponse = new JSONObject(strResponseJson);
					toLog(TAG, "2. create json object from server");
					String serverNonce = jsonObjEnvelope.getString(ResponseDataEntry.nonce);
					String responseOrderId = jsonObjResponse.getString(ResponseDataEntry.orderid);
					
					String strStatus = jsonObjResponse.getString(ResponseDataEntry.status);
					int paymentResponseCode = Integer.valueOf(strStatus);
					toLog(TAG, "3. should be error");
					toLog(TAG, "4. strStatus: " + strStatus + " status: " + paymentResponseCode);
					// if nonce is different means the response message may have been changed.
					
					if(!(serverNonce.equals(mCurrentNonce)) || !(reponseOrderId.equals(responseOrderId))){
						bundle.putInt("responseCode", InternalResponseCode.REQUEST_ILEGAL);
						toLog(TAG, "nonce is different!!!");
					}else{
						// Statuses 0 and 1 both count as paid: the caller gets code 0 with
						// order_number, date and amount, and the order's queue entries are
						// removed. Status 2 becomes 1, 3 becomes 402, 4 becomes 403, and any other
						// status 604. On every non-success status the queue entries stay, so
						// retrying the same item reuses the order id.
						switch(paymentResponseCode){
							case 0:
							case 1:{
								String strOrderNumber = jsonObjResponse.getString("order_number");
								String strAmount = jsonObjResponse.getString("amount");
								String strDate = jsonObjResponse.getString("date");
								
								bundle.putInt("responseCode", 0);
								bundle.putString("order_number", strOrderNumber);
								bundle.putString("date", strDate);
								bundle.putString("amount", strAmount);
								popupQueue(reponseOrderId);
								break;
							}
							case 2:{
								toLog(TAG, "payment failed. there are too many cases to deal with... like network timeout and so on.");
								bundle.putInt("responseCode", 1);
								break;
							}
							case 3:{
								bundle.putInt("responseCode", 402);
								break;
							}
							case 4:{
								bundle.putInt("responseCode", 403);
								break;
							}
							default:{
								toLog(TAG, "got unknow status code");
								bundle.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
								break;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toLog(TAG, "failed to get json object from response data.");
					bundle.putInt("responseCode", InternalResponseCode.RESPONSE_ILEGAL);
				}
			}
		}
		return bundle;
	}
	
	/*
	 * maps the response of requests that only have to be accepted by tapnow market
	 * */
	private Bundle processResponseLite(Bundle paymentResponse){
		Bundle	bundle = new Bundle();
		int internalResponseCode = paymentResponse.getInt(InternalConst.INTERNAL_RESPONSE_CODE_FROM_TM);
		if(internalResponseCode != InternalResponseCode.PROCESS_REQUEST_OK){
			bundle.putInt("responseCode", mapInternalResponse(internalResponseCode));
		}else{	// request is accepted
			// A request that only has to be accepted reports success as 303 (REQUEST_ACCEPTED),
			// not 0.
			bundle.putInt("responseCode", InternalResponseCode.REQUEST_ACCEPTED);
		}
		
		return bundle;
	}
	
	/*
	 * doing the safe check in this method.
	 * */
	private Bundle processResponseMonthlyPay(Bundle paymentResponse){
		// Follows the same decrypt-and-parse path as processResponse, but the match test compares
		// only the order id echoed in the decrypted body with the one in the reply Bundle. The
		// receipt id is returned to the caller under "order_number".
		Bundle	bundle = new Bundle();
		
		int internalResponseCode = paymentResponse.getInt(InternalConst.INTERNAL_RESPONSE_CODE_FROM_TM);
		if(internalResponseCode != InternalResponseCode.PROCESS_REQUEST_OK){
			bundle.putInt("responseCode", mapInternalResponse(internalResponseCode));
		}else{
			String reponseOrderId = paymentResponse.getString(InternalConst.ORDER_ID);		// order id the response belongs to
			String encryptedString = paymentResponse.getString(InternalConst.REQUEST_RESPONSE_BODY);
			toLog(TAG, "encrypted response body from TM: " + encryptedString);
			String responseString = Xcrypt.decrypt(encryptedString, appPublicKey);
			if("".equals(responseString)){
				bundle.putInt("responseCode", 603);
			}else{
				toLog(TAG, "response body from TM: " + responseString);
				try {
					JSONObject jsonObjEnvelope = new JSONObject(responseString);
					toLog(TAG, "1. create json object from server");
					
					// get data out from response
					String strResponseJson = jsonObjEnvelope.getString(ResponseDataEntry.response);
					JSONObject jsonObjResponse = new JSONObject(strResponseJson);
					toLog(TAG, "2. create json object from server");
					String serverNonce = jsonObjEnvelope.getString(ResponseDataEntry.nonce);
					String responseOrderId = jsonObjResponse.getString(ResponseDataEntry.orderid);
					
					String strStatus = jsonObjResponse.getString(ResponseDataEntry.status);
					int paymentResponseCode = Integer.valueOf(strStatus);
					toLog(TAG, "3. should be error");
					toLog(TAG, "4. strStatus: " + strStatus + " status: " + paymentResponseCode);
					// check reponseOrderId
					if(!(reponseOrderId.equals(responseOrderId))){
						bundle.putInt("responseCode", InternalResponseCode.REQUEST_ILEGAL);
						toLog(TAG, "nonce is different!!!");
					}else{
						// Statuses 0 and 1 succeed and remove the queue entries. 2 and 7 become 1,
						// 3 becomes 402, 4 becomes 403 and 5 becomes 304. Status 6 removes the
						// queue entries and returns 305, and any other status gives 604.
						switch(paymentResponseCode){
							case 0:
							case 1:{
								// transaction id --receiptid
								String strTransId = jsonObjResponse.getString("receiptid");
								String strAmount = jsonObjResponse.getString("amount");
								String strDate = jsonObjResponse.getString("date");
								
								bundle.putInt("responseCode", 0);
								bundle.putString("order_number", strTransId);
								bundle.putString("date", strDate);
								bundle.putString("amount", strAmount);
								popupQueueMonthlyPay(reponseOrderId);
								break;
							}
							// two fail codes
							case 2:
							case 7:{
								toLog(TAG, "payment failed. there are too many cases to deal with... like network timeout and so on.");
								bundle.putInt("responseCode", 1);
								break;
							}
							case 3:{
								bundle.putInt("responseCode", 402);
								break;
							}
							case 4:{
								bundle.putInt("responseCode", 403);
								break;
							}
							case 5:{
								bundle.putInt("responseCode", 304);
								break;
							}
							case 6:{
								popupQueueMonthlyPay(reponseOrderId);
								
								bundle.putInt("responseCode", 305);
								break;
							}
							default:{
								toLog(TAG, "got unknow status code");
								bundle.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
								break;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toLog(TAG, "failed to get json object from response data.");
					bundle.putInt("responseCode", InternalResponseCode.RESPONSE_ILEGAL);
				}
			}
		}
		return bundle;
	}
	
	/*
	 * Name related field values :
					getmonthlyplans
							planid
							planpriceoriginal			origprice
							planpricetaxed				taxedprice
							plancurrency				currency
							plantype					plantype
	 * */
	private Bundle processResponseMonthlyPayGetPlans(Bundle paymentResponse){
		// The body is parsed directly as a JSON array, without Xcrypt.decrypt. Each element
		// becomes a Bundle stored in plan_info_bundle under its index as a string, so a caller
		// reads "0", "1" and so on in order. An empty array still yields code 0 with an empty plan
		// bundle, while a missing field in any element fails the whole reply with 502.
		Bundle result = new Bundle();
		
		// check the request status
		int internalResponseCode = paymentResponse.getInt(InternalConst.INTERNAL_RESPONSE_CODE_FROM_TM);
		if(internalResponseCode != InternalResponseCode.PROCESS_REQUEST_OK){
			result.putInt("responseCode", mapInternalResponse(internalResponseCode));
		}else{	// request is accepted
			// do operation on the response body here
			String strResponse = paymentResponse.getString(InternalConst.REQUEST_RESPONSE_BODY);
			//  prepare the terminal result bundle
			Bundle planInfoBundle = new Bundle();
			try{
				JSONArray jsonResponseArray = new JSONArray(strResponse);
				for(int i = 0; i < jsonResponseArray.length(); i++){
					Bundle itemBundle = new Bundle();
					JSONObject jo = jsonResponseArray.optJSONObject(i);
					itemBundle.putString(MonthlyPayDataEntry.planid, jo.getString(MonthlyPayDataEntry.planid));
					itemBundle.putString("planpriceoriginal", jo.getString("origprice"));
					itemBundle.putString("planpricetaxed", jo.getString("taxedprice"));
					itemBundle.putString("plancurrency", jo.getString("currency"));
					itemBundle.putString("plantype", jo.getString("plantype"));
					
					planInfoBundle.putParcelable(String.valueOf(i), itemBundle);
				}
				
				result.putInt("responseCode", 0);
				result.putParcelable("plan_info_bundle", planInfoBundle);
			}catch(JSONException je){
				je.printStackTrace();
				result.putInt("responseCode", InternalResponseCode.RESPONSE_ILEGAL);
			}
		}
		
		return result;
	}
	
	/*
	 * Name related field values :
	 				validplan (plan id, plan valid time)
					    -itemid
					    -planid
					    -valid_duration
	 * */
	private Bundle processResponseMonthlyPayPlanValidate(Bundle paymentResponse){
		Bundle bundle = new Bundle();
		
		int internalResponseCode = paymentResponse.getInt(InternalConst.INTERNAL_RESPONSE_CODE_FROM_TM);
		if(internalResponseCode != InternalResponseCode.PROCESS_REQUEST_OK){
			bundle.putInt("responseCode", mapInternalResponse(internalResponseCode));
		}else{
			String encryptedString = paymentResponse.getString(InternalConst.REQUEST_RESPONSE_BODY);
			String responseString = Xcrypt.decrypt(encryptedString, appPublicKey);
			if("".equals(responseString)){
				bundle.putInt("responseCode", 603);
			}else{
				try {
					JSONObject jsonObjEnvelope = new JSONObject(responseString);
					
					// get data out from response
					String strResponseJson = jsonObjEnvelope.getString(ResponseDataEntry.response);
					JSONObject jsonObjResponse = new JSONObject(strResponseJson);
					String serverNonce = jsonObjEnvelope.getString(ResponseDataEntry.nonce);
					
					int validResponseCode = Integer.valueOf(jsonObjResponse.getString(DataEntry.status));
					// process different ones
					switch(validResponseCode){
						case 0:{
							bundle.putInt("responseCode", 0);
							// add data: itemId, planId, planValidDuration
							bundle.putString("productid", jsonObjResponse.getString(DataEntry.itemid));
							bundle.putString("planid", jsonObjResponse.getString(MonthlyPayDataEntry.planid));
							bundle.putString("valid_duration", jsonObjResponse.getString(MonthlyPayDataEntry.valid_duration));
							break;
						}
						case 1:{
							bundle.putInt("responseCode", 1);
							break;
						}
						default:{
							toLog(TAG, "got unknow status code");
							bundle.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toLog(TAG, "failed to get json object from response data.");
					bundle.putInt("responseCode", InternalResponseCode.RESPONSE_ILEGAL);
				}
			}
		}
		
		return bundle;
	}
	
	/**
	 * Parses an unencrypted feed-shaped JSON reply in which rss.channel holds a total count under
	 * opensearch$totalResults.$t and an item array. When the count is 0 or less, the item array is
	 * not read and the caller gets code 0 with an empty product_plans_bundle. Otherwise each item
	 * becomes a Bundle keyed by its index, and an empty body gives 603.
	 */
	private Bundle processResponseMonthlyPayUserPlan(Bundle paymentResponse){
		Bundle result = new Bundle();
		
		// check the request status
		int internalResponseCode = paymentResponse.getInt(InternalConst.INTERNAL_RESPONSE_CODE_FROM_TM);
		if(internalResponseCode != InternalResponseCode.PROCESS_REQUEST_OK){
			result.putInt("responseCode", mapInternalResponse(internalResponseCode));
		}else{	// request is accepted
			// do operation on the response body here
			String strResponse = paymentResponse.getString(InternalConst.REQUEST_RESPONSE_BODY);
			if("".equals(strResponse)){
				result.putInt("responseCode", 603);
			}else{
				try{
					//  prepare the terminal result bundle
					Bundle productPlansBundle = new Bundle();
					JSONObject rss = new JSONObject(strResponse);
					JSONObject channel = rss.getJSONObject("rss").getJSONObject("channel");
					JSONObject totalResults = channel.getJSONObject("opensearch$totalResults");
					int ttResult = Integer.valueOf(totalResults.getString("$t"));
					if(ttResult > 0){
						// one bundle per item: product info and its plan
						JSONArray items = channel.getJSONArray("item");
						for(int i = 0; i < items.length(); i++){
							Bundle itemBundle = new Bundle();
							
							JSONObject item = items.optJSONObject(i);
							String productId = item.getString("woopie$id");
							String productName = item.optJSONObject("title").getString("$t");
							String chargeDate = item.optJSONObject("pubDate").getString("woopie$stamp");
							String productDescription = item.optJSONObject("description").getString("$t");
							String planId = item.optJSONObject("woopie$plan").getString("woopie$id");
							String planType = item.optJSONObject("woopie$plan").getString("woopie$type");
							// Boolean.parseBoolean yields true only for "true" in any letter case;
							// any other status text reads as false.
							boolean validation = Boolean.parseBoolean(item.optJSONObject("woopie$plan").optJSONObject("woopie$validation").getString(DataEntry.status));
							String price = item.optJSONObject("woopie$plan").optJSONObject("woopie$price").getString("price");
							String currency = item.optJSONObject("woopie$plan").optJSONObject("woopie$price").getString("currency");
							String errno = item.optJSONObject("woopie$plan").optJSONObject("woopie$validation").getString("errno");
							String errordescription = item.optJSONObject("woopie$plan").optJSONObject("woopie$validation").getString("errdes");
							
							// put into bundle
							itemBundle.putString("productid", productId);
							itemBundle.putString("productname", productName);
							// The charge time arrives as seconds since the epoch and leaves as a
							// "yyyy-MM-dd HH:mm:ss" string in the device's time zone.
							itemBundle.putString("chargedate", unixTimestamp2String(chargeDate));
							itemBundle.putString("productdescription", productDescription);
							itemBundle.putString("planid", planId);
							itemBundle.putString("plantype", planType);
							itemBundle.putBoolean("planvalidation", validation);
							itemBundle.putString("planprice", price);
							itemBundle.putString("plancurrency", currency);
							itemBundle.putString("errno", errno);
							itemBundle.putString("errordescription", errordescription);
							
							productPlansBundle.putParcelable(String.valueOf(i), itemBundle);
						}
					}
					
					
					result.putInt("responseCode", 0);
					result.putParcelable("product_plans_bundle", productPlansBundle);
				}catch(JSONException je){
					je.printStackTrace();
					toLog(TAG, "failed to get json object from response data.");
					result.putInt("responseCode", InternalResponseCode.RESPONSE_ILEGAL);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Records both directions for the order about to be sent: hash to order id, and order id to
	 * hash. The hash is rebuilt from itemid and count in the prepared Bundle and the current
	 * mTMUserID, matching the getKey call in getOrderId. A retry with the same id overwrites
	 * rather than duplicates its entries.
	 */
	private boolean pushQueue(Bundle bundle){
		String orderId = bundle.getString(DataEntry.orderid);
		String key = getKey(bundle.getString(DataEntry.itemid), bundle.getInt(DataEntry.count), mTMUserID);
		pushQueue(REQUEST_QUEUE, key, orderId);
		pushQueue(ORDERID_QUEUE, orderId, key);
		return true;
	}
	
	/**
	 * Needs mContext to be set; commit writes synchronously before returning.
	 */
	private boolean pushQueue(String queueName, String key, String value){
		SharedPreferences sp = mContext.getSharedPreferences(queueName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
		return true;
	}
	
	/**
	 * The count read here is the fixed 1 written by PreprocessDataMonthlyPay, which keeps this
	 * hash equal to the one used for the lookup.
	 */
	private boolean pushQueueMonthlyPay(Bundle bundle){
		String orderId = bundle.getString(MonthlyPayDataEntry.orderid);
		String key = getKey(bundle.getString(MonthlyPayDataEntry.itemid), bundle.getInt(MonthlyPayDataEntry.count), mTMUserID);
		pushQueue(REQUEST_QUEUE_MONTHLYPAY, key, orderId);
		pushQueue(ORDERID_QUEUE_MONTHLYPAY, orderId, key);
		return true;
	}
	
	// lite: simple but effective
	private Bundle requestLogin(Bundle request){
		Bundle result = new Bundle();
		Bundle requestToTMservice = new Bundle();
		
		if(!PreprocessDataLite(request, requestToTMservice)){
			result.putInt("responseCode", 501);
		}else{
			try{
				if (mService == null) {
					result.putInt("responseCode", 501);
					return result;
				}else{
					// sent request to tapnow market
					result = mService.request(getRequestDataPackage(requestToTMservice));
					// progress response and get data into protocol defined
					result = processResponseLite(result);
				}
			}catch(RemoteException e){
				toLog(TAG, "got remoteException: " + e.toString());
				e.printStackTrace();
				result.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
			}
		}
		
		return result;
	}
	
	/**
	 * The queue entries are written before the remote call. If the call fails or is interrupted,
	 * the order id therefore stays queued, and the next attempt for the same product and user
	 * reuses it.
	 */
	private Bundle requestMonthlyPay(Bundle request){
		Bundle result = new Bundle();
		Bundle requestToTMservice = new Bundle();
		if(!PreprocessDataMonthlyPay(request, requestToTMservice)){
			result.putInt("responseCode", 501);
		}else{
			try{
				if (mService == null) {
					result.putInt("responseCode", 501);
					return result;
				}else{
					// push key-orderid relation into queue
					pushQueueMonthlyPay(requestToTMservice);
					toLog(TAG, "before send request");
					toLog(TAG, "send: " + getRequestDataPackage(requestToTMservice).toString());
					result = mService.request(getRequestDataPackage(requestToTMservice));
					toLog(TAG, "after send request");
					toLog(TAG, "got: " + result.toString());
					// progress response result
					result = processResponseMonthlyPay(result);
				}
			}catch(RemoteException e){
				toLog(TAG, "got remoteException: " + e.toString());
				e.printStackTrace();
				result.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
			}
		}
		
		return result;
	}
	
	/**
	 * Same shape as the other request methods: 501 on preprocessing failure or an unbound service,
	 * 604 on RemoteException, otherwise the parsed plan list.
	 */
	private Bundle requestMonthlyPayGetPlans(Bundle request){
		Bundle result = new Bundle();
		Bundle requestToTMservice = new Bundle();
		if(!PreprocessDataMonthlyPayGetPlans(request, requestToTMservice)){
			result.putInt("responseCode", 501);
			return result;
		}else{
			try{
				if (mService == null) {
					result.putInt("responseCode", 501);
					return result;
				}else{
					result = mService.request(getRequestDataPackage(requestToTMservice));
					// process response
					result = processResponseMonthlyPayGetPlans(result);
				}
			}catch(RemoteException e){
				toLog(TAG, "got remoteException: " + e.toString());
				e.printStackTrace();
				result.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the user's subscribed products and plans as parsed by
	 * processResponseMonthlyPayUserPlan, with the usual 501 and 604 failures.
	 */
	private Bundle requestMonthlyPayGetUserPlans(Bundle request){
		Bundle result = new Bundle();
		Bundle requestToTMservice = new Bundle();
		if(!PreprocessDataMonthlyPayUserPlan(request, requestToTMservice)){
			result.putInt("responseCode", 501);
		}else{
			try{
				if (mService == null) {
					result.putInt("responseCode", 501);
					return result;
				}else{
					result = mService.request(getRequestDataPackage(requestToTMservice));
					// progress response
					result = processResponseMonthlyPayUserPlan(result);
				}
			}catch(RemoteException e){
				toLog(TAG, "got remoteException: " + e.toString());
				e.printStackTrace();
				result.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
			}
		}
		
		return result;
	}
	
	/**
	 * Cancellation only needs acceptance by the remote side, so its reply goes through
	 * processResponseLite; the outcome is delivered later through the forwarded PendingIntent.
	 */
	private Bundle requestMonthlyPayPlanCancel(Bundle request){
		Bundle result = new Bundle();
		Bundle requestToTMservice = new Bundle();
		if(!PreprocessDataMonthlyPayPlanCancel(request, requestToTMservice)){
			result.putInt("responseCode", 501);
		}else{
			try{
				if (mService == null) {
					result.putInt("responseCode", 501);
					return result;
				}else{
					result = mService.request(getRequestDataPackage(requestToTMservice));
					// process response result
					result = processResponseLite(result);
				}
			}catch(RemoteException e){
				toLog(TAG, "got remoteException: " + e.toString());
				e.printStackTrace();
				result.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
			}
		}
		
		return result;
	}
	
	/**
	 * Sends the encrypted validation request and maps the status with
	 * processResponseMonthlyPayPlanValidate.
	 */
	private Bundle requestMonthlyPayPlanValidate(Bundle request){
		Bundle result = new Bundle();
		Bundle requestToTMservice = new Bundle();
		if(!PreprocessDataMonthlyPayPlanValidate(request, requestToTMservice)){
			result.putInt("responseCode", 501);
		}else{
			try{
				if (mService == null) {
					result.putInt("responseCode", 501);
					return result;
				}else{
					result = mService.request(getRequestDataPackage(requestToTMservice));
					result = processResponseMonthlyPayPlanValidate(result);
					
				}
			}catch(RemoteException e){
				toLog(TAG, "got remoteException: " + e.toString());
				e.printStackTrace();
				result.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
			}
		}
		
		return result;
	}
	
	/**
	 * processResponse must run on this same instance right after the call, because it checks the
	 * mCurrentNonce written by PreprocessData. The queue entries are written before sending, as in
	 * requestMonthlyPay.
	 */
	private Bundle requestPay(Bundle request){
		Bundle result = new Bundle();
		Bundle requestToTMservice = new Bundle();
		if(!PreprocessData(request, requestToTMservice)){
			result.putInt("responseCode", 501);
		}else{
			try{
				if (mService == null) {
					result.putInt("responseCode", 501);
					return result;
				}else{
					// push key-orderid relation into queue
					pushQueue(requestToTMservice);
					toLog(TAG, "before send request");
					toLog(TAG, "send: " + getRequestDataPackage(requestToTMservice).toString());
					result = mService.request(getRequestDataPackage(requestToTMservice));
					toLog(TAG, "after send request");
					toLog(TAG, "got: " + result.toString());
					// progress response result
					result = processResponse(result);
				}
			}catch(RemoteException e){
				toLog(TAG, "got remoteException: " + e.toString());
				e.printStackTrace();
				result.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
			}
		}
		
		return result;
	}
	
	/**
	 * Like requestLogin, this request carries no body, and success is reported as 303.
	 */
	private Bundle requestSetPaymentMethod(Bundle request){
		Bundle result = new Bundle();
		Bundle requestToTMservice = new Bundle();
		if(!PreprocessDataLite(request, requestToTMservice)){
			result.putInt("responseCode", 501);
		}else{
			try{
				if (mService == null) {
					result.putInt("responseCode", 501);
					return result;
				}else{
					result = mService.request(getRequestDataPackage(requestToTMservice));
					// progress response result
					result = processResponseLite(result);
				}
			}catch(RemoteException e){
				toLog(TAG, "got remoteException: " + e.toString());
				e.printStackTrace();
				result.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
			}
		}
		
		return result;
	}
	
	// 0: success, 1: failed, 2: tapnow market not installed
	public int init(Context context, String strAppKeyId, String strPublicKey, boolean bDEBUG){
		int result = 1;
		mDEBUG = bDEBUG;
		if(isTapnowMarketInstalled(context)){
			if(init(context, strAppKeyId, strPublicKey)){
				result = 0;
			}
		}else{
			result = 2;
		}
		
		return result;
	}
	
	/**
	 * Rejects a null context or an empty key id or public key. attachBaseContext makes this
	 * object's own bindService usable. ContextWrapper throws IllegalStateException if a base
	 * context is already set, so init succeeds at most once per instance.
	 */
	public boolean init(Context context, String strAppKeyId, String strPublicKey){
		boolean result = false;
		if(!validParam(context)
			|| !validParam(strAppKeyId)
			|| !validParam(strPublicKey)){
			return false;
		}
		
		attachBaseContext(context);
		mContext = context;
		appKeyId = strAppKeyId;
		appPublicKey = strPublicKey;
		Intent intent = new Intent();
		intent.setAction(InternalConst.TMMPS_ACTON);
		// A service intent must be explicit (API 21+): bind the package that serves the action.
		java.util.List<android.content.pm.ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
		// When several packages answer the action, the first one resolved is bound; with none, the
		// intent stays implicit.
		if (!services.isEmpty()) intent.setPackage(services.get(0).serviceInfo.packageName);
		// bindService returns before the connection exists, and mService is filled in later by
		// onServiceConnected. A Request made immediately afterwards can therefore still return
		// 501.
		mInitialized = this.bindService(intent, this, Service.BIND_AUTO_CREATE);
		result = mInitialized;
		return result;
	}
	
	
	/**
	 * Asks the remote service for the user id and reports true when its internal code is 0. Any
	 * exception, including one raised while mService is still null, gives false.
	 */
	public boolean isTapnowMarketUserLogin(){
		boolean result = false;
		Bundle request = new Bundle();
		request.putString("requestType", InternalConst.GET_USER_ID);
		try{
			Bundle response = mService.request(request);
			if(response.getInt(InternalConst.INTERNAL_RESPONSE_CODE_FROM_TM) == InternalResponseCode.PROCESS_REQUEST_OK){
				result = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		toLog(TAG, "service connected");
		// Wraps the raw binder in the ITMmps proxy that every request method calls.
		mService = ITMmps.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		toLog(TAG, "service disconnected");
		mService = null;
	}
	
	/**
	 * unbindService throws IllegalArgumentException when nothing is bound, for example after a
	 * failed init; the exception is caught and printed.
	 */
	public void unbind(){
		try{
			this.unbindService(this);
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Refreshes the package name and version code before every request is built. It requires
	 * mContext, so init must have succeeded. On NameNotFoundException it clears both fields and
	 * returns false, which every Preprocess* method turns into a 501 reply.
	 */
	private boolean setCallerInformation(){
		boolean result = false;
		mPkgName = mContext.getPackageName();
		try {
			mPkgVercode = String.valueOf(mContext.getPackageManager().getPackageInfo(mPkgName, 0).versionCode);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			toLog(TAG, "failed to get PackageName and PackageVersion " + "in TMMPService.");
			e.printStackTrace();
			mPkgName = "";
			mPkgVercode = "";
		}
		
		return result;
	}
	
	// json format
	private String toJsonPair(String key, int value, String end){
		// The overloads that take end quote the value; for example, ("count", 2, ",") gives
		// "count":"2", with the trailing comma. Values are inserted without escaping.
		return String.format("\"%s\":\"%d\"%s", key, value, end);
	}
	private String toJsonPair(String key, String value, String end){
		return String.format("\"%s\":\"%s\"%s", key, value, end);
	}
	private String toJsonPair(String key, String value){
		// For example, ("request", "{...}") gives "request":{...}, which nests the inner object
		// inside the envelope.
		return String.format("\"%s\":%s", key, value);	// value is not quoted
	}
	
	/**
	 * Prints only when the debug flag passed to init is set, so release callers see no log output.
	 */
	private void toLog(String TAG, String message){
		if(mDEBUG){
			Log.v(TAG, message);
		}
	}
	
	// unix timestamp in seconds to date string
	private String unixTimestamp2String(String timestamp){
		// Seconds are multiplied by 1000 for Date's millisecond constructor. SimpleDateFormat
		// formats the result in the device's default time zone.
		Date date = new Date(Long.valueOf(timestamp).longValue() * 1000L);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
	
	/*
	 * valid task functions
	 * */
	private boolean validInt(int value){
		// Zero and negative values fail, which also rejects counts and prices missing from the
		// request Bundle.
		boolean result = false;
		if(value > 0){
			result = true;
		}
		return result;
	}
	
	private boolean validParam(Context context){
		boolean result = false;
		if(context != null){
			result = true;
		}
		return result;
	}
	
	private boolean validParam(String param){
		boolean result = true;
		if(param == null || "".equals(param)){
			result = false;
		}
		return result;
	}
	
	private boolean validPendingIntent(Parcelable pi){
		// valid if it's instance of parcelable and class is PendingIntent
		boolean result = false;
		// Requires the exact PendingIntent class, so null and subclasses both fail.
		if(pi != null && pi instanceof Parcelable && pi.getClass().equals(PendingIntent.class)){
			result = true;
		}
		
		return result;
	}
	
	/**
	 * A 65-character productId fails the 64 limit, while exactly 64 characters pass.
	 */
	private boolean validString(String param, int length){
		boolean result = false;
		if(param == null || "".equals(param)){
			result = false;
		}else if(param.length() > length){
			result = false;
		}else{
			result = true;
		}
		return result;
	}
	
	
	/*
	 * validates the parameters, fetches the tapnow market user id
	 * and dispatches the request by its "requestType".
	 * */
	@Override
	public Bundle Request(Bundle parameter) {
		Bundle result = new Bundle();
		// Refuses with 501 until init has succeeded and the asynchronous bind has delivered
		// mService.
		if(!mInitialized
			|| mService == null){
			toLog(TAG, "TMMPservice was not well initialized.");
			result.putInt("responseCode", 501);
			return result;
		}else{
			// On failure inputValid has already written 301 into result, which is then returned
			// unchanged.
			if(inputValid(parameter, result)){	// valid parameter
				
				String request = parameter.getString("requestType");
				if(request.equals("TapnowMarketLogin")){
					// do this separately
					result = requestLogin(parameter);
				}else{
					Bundle param = new Bundle();
					param.putString("requestType", InternalConst.GET_USER_ID);
					try {
						// Every request except login first asks for the user id. A non-zero
						// internal code gives 401 and any exception 604. The id is stored in
						// mTMUserID for the Preprocess* methods and the queue keys.
						Bundle bundle = mService.request(param);
						if(bundle.getInt(InternalConst.INTERNAL_RESPONSE_CODE_FROM_TM) != InternalResponseCode.PROCESS_REQUEST_OK){
							result.putInt("responseCode", InternalResponseCode.USER_IS_NOT_LOGIN);
							return result;
						}
						mTMUserID = bundle.getString(InternalConst.TM_USER_ID);
					} catch (Exception e) {
						e.printStackTrace();
						result.putInt("responseCode", InternalResponseCode.ERROR_UNKNOWN);
						return result;
					}
					
					if(request.equals("pay")){
						result = requestPay(parameter);
					}else if(request.equals("TapnowMarketSetPaymentMethod")){
						result = requestSetPaymentMethod(parameter);
					}else if(request.equals("monthlypay")){
						result = requestMonthlyPay(parameter);
					}else if(request.equals("getmonthlyplans")){
						result = requestMonthlyPayGetPlans(parameter);
					}else if(request.equals("getmonthlyplansofuser")){
						result = requestMonthlyPayGetUserPlans(parameter);
					}else if(request.equals("monthlyplanvalidation")){
						result = requestMonthlyPayPlanValidate(parameter);
					}else if(request.equals("cancelplan")) {
						result = requestMonthlyPayPlanCancel(parameter);
					}
					else{
						result.putInt("responseCode", InternalResponseCode.REQUEST_PARAMETER_INVALID);
					}
				}
			}
		}
		
		return result;
	}
}
