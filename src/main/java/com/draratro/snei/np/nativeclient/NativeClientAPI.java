/*
 * Wraps each remote operation in one static call: a method builds the matching request object
 * around the given NativeClient, usually passes its arguments to that object's setParams, runs
 * execute, then logs the outcome and returns the same object so the caller reads the response from
 * it. The short overloads build nothing themselves; they forward to a longer overload, passing
 * null for serviceEntity or the literal "10" as the version. The class keeps no state of its own,
 * so anything carried between calls lives in the NativeClient the caller passes in. Logging goes
 * through the two private helpers at the end, and both skip all output when client.getLog()
 * returns null. An exception from execute skips the result logging, so the log then shows only the
 * header line for that call.
 */
package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.api.APIBase;
import com.draratro.snei.np.nativeclient.api.AcceptEula;
import com.draratro.snei.np.nativeclient.api.AddCartItem;
import com.draratro.snei.np.nativeclient.api.Authenticate;
import com.draratro.snei.np.nativeclient.api.AuthenticateMasterAccount;
import com.draratro.snei.np.nativeclient.api.BindAccount;
import com.draratro.snei.np.nativeclient.api.CancelSubscription;
import com.draratro.snei.np.nativeclient.api.ChangeSubscription;
import com.draratro.snei.np.nativeclient.api.ClearCartItems;
import com.draratro.snei.np.nativeclient.api.CreateGuestSession;
import com.draratro.snei.np.nativeclient.api.CreateSession;
import com.draratro.snei.np.nativeclient.api.CreateSessionByTicket;
import com.draratro.snei.np.nativeclient.api.DeleteSession;
import com.draratro.snei.np.nativeclient.api.DeregisterDevice;
import com.draratro.snei.np.nativeclient.api.DoTopupFromCreditCard;
import com.draratro.snei.np.nativeclient.api.DoTopupFromEdy;
import com.draratro.snei.np.nativeclient.api.GetAccountServiceDetail;
import com.draratro.snei.np.nativeclient.api.GetAccountServices;
import com.draratro.snei.np.nativeclient.api.GetAccountSubscriptions;
import com.draratro.snei.np.nativeclient.api.GetActivationCode;
import com.draratro.snei.np.nativeclient.api.GetAddressFromPostalCode;
import com.draratro.snei.np.nativeclient.api.GetBillingAddress;
import com.draratro.snei.np.nativeclient.api.GetBillingInfo;
import com.draratro.snei.np.nativeclient.api.GetCartItems;
import com.draratro.snei.np.nativeclient.api.GetCategoryContents;
import com.draratro.snei.np.nativeclient.api.GetConsoleActivationStatus;
import com.draratro.snei.np.nativeclient.api.GetCreditCardInfo;
import com.draratro.snei.np.nativeclient.api.GetDrmContentInfo;
import com.draratro.snei.np.nativeclient.api.GetEncryptedPassword;
import com.draratro.snei.np.nativeclient.api.GetMasterBillingInfo;
import com.draratro.snei.np.nativeclient.api.GetMasterResidentialAddress;
import com.draratro.snei.np.nativeclient.api.GetName;
import com.draratro.snei.np.nativeclient.api.GetOptIn;
import com.draratro.snei.np.nativeclient.api.GetPaymentMethods;
import com.draratro.snei.np.nativeclient.api.GetProductIds;
import com.draratro.snei.np.nativeclient.api.GetProductInfo;
import com.draratro.snei.np.nativeclient.api.GetProductInfoList;
import com.draratro.snei.np.nativeclient.api.GetProvinces;
import com.draratro.snei.np.nativeclient.api.GetRecommendedProducts;
import com.draratro.snei.np.nativeclient.api.GetResidentialAddress;
import com.draratro.snei.np.nativeclient.api.GetSecurityQuestions;
import com.draratro.snei.np.nativeclient.api.GetSupportedCountries;
import com.draratro.snei.np.nativeclient.api.GetTransactionDetail;
import com.draratro.snei.np.nativeclient.api.GetTransactionHistory;
import com.draratro.snei.np.nativeclient.api.GetUsersFromConsoleID;
import com.draratro.snei.np.nativeclient.api.GetWalletInfo;
import com.draratro.snei.np.nativeclient.api.GetWalletOptions;
import com.draratro.snei.np.nativeclient.api.PostEventLog;
import com.draratro.snei.np.nativeclient.api.Purchase;
import com.draratro.snei.np.nativeclient.api.PurchasePreview;
import com.draratro.snei.np.nativeclient.api.RegisterCreditCardInfo;
import com.draratro.snei.np.nativeclient.api.RegisterDevice;
import com.draratro.snei.np.nativeclient.api.RemoveCartItem;
import com.draratro.snei.np.nativeclient.api.RemovePaymentInfo;
import com.draratro.snei.np.nativeclient.api.ResetAccountPassword;
import com.draratro.snei.np.nativeclient.api.ResetSubAccountPassword;
import com.draratro.snei.np.nativeclient.api.ReverifyBillingInfo;
import com.draratro.snei.np.nativeclient.api.SearchProducts;
import com.draratro.snei.np.nativeclient.api.SendConsentEmail;
import com.draratro.snei.np.nativeclient.api.SendPasswordResetEmail;
import com.draratro.snei.np.nativeclient.api.SendResultOfTopupFromEdy;
import com.draratro.snei.np.nativeclient.api.SetAccountCredentials;
import com.draratro.snei.np.nativeclient.api.SetLoginId;
import com.draratro.snei.np.nativeclient.api.SetName;
import com.draratro.snei.np.nativeclient.api.SetOnlineId;
import com.draratro.snei.np.nativeclient.api.SetOptIn;
import com.draratro.snei.np.nativeclient.api.SetRRN;
import com.draratro.snei.np.nativeclient.api.SetResidentialAddress;
import com.draratro.snei.np.nativeclient.api.SetSecurityQuestion;
import com.draratro.snei.np.nativeclient.api.SetSubAccountControls;
import com.draratro.snei.np.nativeclient.api.SetWalletOptions;
import com.draratro.snei.np.nativeclient.api.StartRegistration;
import com.draratro.snei.np.nativeclient.api.SubmitRegistration;
import com.draratro.snei.np.nativeclient.api.SubmitUpgrade;
import com.draratro.snei.np.nativeclient.api.UpdatePassword;
import com.draratro.snei.np.nativeclient.api.VerifyDoB;
import com.draratro.snei.np.nativeclient.api.VerifyMasterBillingInfo;
import com.draratro.snei.np.nativeclient.api.VerifyOnlineId;
import com.draratro.snei.np.nativeclient.api.VerifySecurityAnswer;
import com.draratro.snei.np.nativeclient.api.VoucherRedemption;
import com.draratro.snei.np.nativeclient.api.VoucherRedemptionPreview;
import com.draratro.snei.np.nativeclient.exception.HttpResponseException;
import com.draratro.snei.np.nativeclient.exception.NativeInputException;
import com.draratro.snei.np.nativeclient.exception.NativeServerException;
import com.draratro.snei.np.nativeclient.exception.UndefinedServerException;

/**
 * NativeClient API group.
 * 
 */
public class NativeClientAPI {
//	CreateSession
	public static CreateSession createSession(NativeClient client, String version, String username, String password, String consoleId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException,HttpResponseException
	{
		// Forwards with a null serviceEntity, so this overload and the six-argument one run the
		// same code; any change to session creation belongs in the longer method only.
		return createSession( client,  version,  username,  password,  consoleId, null);
	}
	
	
	/**
	 * Full form of session creation; serviceEntity may be null, as the shorter overload passes,
	 * and how a null is sent is up to CreateSession.setParams.
	 */
	public static CreateSession createSession(NativeClient client, String version, String username, String password, String consoleId, String serviceEntity)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException,HttpResponseException
	{
		// The header is written before the request object exists, so it appears in the log even if
		// construction, setParams or execute throws afterwards.
		printDebug(client, "[ createSession ] --------------------------------------------------------------------------\n");
		CreateSession cs = new CreateSession(client);
		// All five values are Strings passed by position, so the compiler cannot catch swapped
		// arguments; the order must match CreateSession.setParams exactly.
		cs.setParams(version, username, password, consoleId, serviceEntity);

		// Any of the declared exceptions leaves from here, and then printResult below is never
		// reached and no object is returned to the caller.
		cs.execute();
		// Result logging runs only after a successful execute; when the client has no log this
		// does nothing.
		printResult(cs);
		// Returns the executed request itself rather than a copy of its data, so the caller reads
		// the response fields from this object.
		return cs;
	}
	
	/**
	 * No setParams call: the request is built from the client alone, and execute runs with
	 * whatever the DeleteSession constructor set up.
	 */
	public static DeleteSession deleteSession(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException, NativeInputException, HttpResponseException
	{
		printDebug(client, "[ deleteSession ] --------------------------------------------------------------------------\n");

		DeleteSession ds = new DeleteSession(client);

		ds.execute();
		printResult(ds);
		return ds;
	}
	
	/**
	 * Paging values are passed as Strings, not ints, so no numeric range check happens here; any
	 * validation is left to GetCategoryContents.
	 */
	public static GetCategoryContents getCategoryContents(NativeClient client, String categoryId, String startPosition, String maxCountOfResults, String type)
	throws NativeClientException,NativeServerException,UndefinedServerException, NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getCategoryContents ] --------------------------------------------------------------------------\n");

		GetCategoryContents gcc = new GetCategoryContents(client);
		gcc.setParams(categoryId, startPosition, maxCountOfResults, type);
		gcc.execute();
		printResult(gcc);
		return gcc;
	}
	
	/**
	 * Looks up one product; storeType and rewardId are passed straight through and may be whatever
	 * the request class accepts, null included.
	 */
	public static GetProductInfo getProductInfo(NativeClient client, String productId, String storeType, String rewardId)
	throws NativeClientException,NativeServerException,UndefinedServerException, NativeInputException, NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getProductInfo ] --------------------------------------------------------------------------\n");
		GetProductInfo gpi = new GetProductInfo(client);
		gpi.setParams(productId, storeType, rewardId);
		gpi.execute();
		printResult(gpi);
		return gpi;
	}
	
	/**
	 * Same construct, set, execute, log, return sequence as the other wrappers; the two paging
	 * values again arrive as Strings.
	 */
	public static GetRecommendedProducts getRecommendedProducts(NativeClient client, String productId, String storeType, String startPosition, String maxCount, String recommendationType)
	throws NativeClientException,NativeServerException,UndefinedServerException, NativeInputException, NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getRecommendedProducts] --------------------------------------------------------------------------\n");
		GetRecommendedProducts api = new GetRecommendedProducts(client);
		api.setParams(productId, storeType, startPosition, maxCount, recommendationType);
		api.execute();
		printResult(api);
		return api;
	}
	
	
	/**
	 * The two-argument form calls the two-argument setParams on AddCartItem instead of forwarding
	 * to the overload below with a null storeType, so any default for the store type is decided
	 * inside AddCartItem.
	 */
	public static AddCartItem addCartItem(NativeClient client, String skuId, String rewardIds)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException,HttpResponseException
	{
		// This header text is identical in both addCartItem overloads, so log entries do not show
		// which overload ran.
		printDebug(client, "[ addCartItems ] --------------------------------------------------------------------------\n");
		AddCartItem api = new AddCartItem(client);
		api.setParams(skuId, rewardIds);

		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Three-argument form that also sends storeType, using AddCartItem's three-argument setParams.
	 */
	public static AddCartItem addCartItem(NativeClient client, String skuId, String storeType, String rewardIds)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException,HttpResponseException
	{
		printDebug(client, "[ addCartItems ] --------------------------------------------------------------------------\n");
		AddCartItem api = new AddCartItem(client);
		api.setParams(skuId, storeType, rewardIds);

		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Takes no parameters; the request is sent with only what the ClearCartItems constructor takes
	 * from the client.
	 */
	public static ClearCartItems clearCartItems(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ clearCartItems ] --------------------------------------------------------------------------\n");

		ClearCartItems api = new ClearCartItems(client);

		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Removes one item chosen by skuId; the value is handed to setParams unchanged.
	 */
	public static RemoveCartItem removeCartItem(NativeClient client, String skuId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ removeCartItem ] --------------------------------------------------------------------------\n");
		RemoveCartItem api = new RemoveCartItem(client);
		api.setParams(skuId);

		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Reads the cart with no parameters, so the result depends only on what the client carries.
	 */
	public static GetCartItems getCartItems(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getCartItems ] --------------------------------------------------------------------------\n");

		GetCartItems api = new GetCartItems(client);

		api.execute();
		printResult(api);
		return api;
	}
	
//	Set RRN

	public static SetRRN setRRN(NativeClient client, String koreanId1, String koreanId2)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		// Both identifier parts are passed separately to setParams; this method neither joins nor
		// checks them.
		printDebug(client, "[ setRRN ] --------------------------------------------------------------------------\n");

		SetRRN api = new SetRRN(client);
		api.setParams(koreanId1, koreanId2);

		api.execute();
		printResult(api);
		return api;
	}

	
	/**
	 * No setParams call; the province list is requested using only what the GetProvinces
	 * constructor sets up from the client.
	 */
	public static GetProvinces getProvinces(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getProvinces ] --------------------------------------------------------------------------\n");

		GetProvinces api = new GetProvinces(client);

		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * paymentType is the only input and goes unchanged to GetPaymentMethods.setParams.
	 */
	public static GetPaymentMethods getPaymentMethods(NativeClient client,String paymentType)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getPaymentMethods ] --------------------------------------------------------------------------\n");
		GetPaymentMethods api = new GetPaymentMethods(client);
		api.setParams(paymentType);

		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Fetches the billing address with no arguments beyond the client.
	 */
	public static GetBillingAddress getBillingAddress(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getBillingAddress ] --------------------------------------------------------------------------\n");

		GetBillingAddress api = new GetBillingAddress(client);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Single lookup keyed by postalCode; no format check happens here.
	 */
	public static GetAddressFromPostalCode getAddressFromPostalCode(NativeClient client, String postalCode)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getAddressFromPostalCode ] --------------------------------------------------------------------------\n");
		GetAddressFromPostalCode api = new GetAddressFromPostalCode(client);
		api.setParams(postalCode);

		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Fifteen String arguments in a fixed order; because every one is a String, a swapped pair
	 * compiles fine, so callers must follow this exact order.
	 */
	public static RegisterCreditCardInfo registerCreditCardInfo(NativeClient client, String paymentMethodId, String cardHolderName, String cardNumber, String startYear, 
			String startMonth, String endYear, String endMonth, String cardSecurityCode,String streetAddress1, String streetAddress2, 
			String streetAddress3, String city, String province, String postalCode, String issueNumber)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ registerCreditCardInfo ] --------------------------------------------------------------------------\n");
		RegisterCreditCardInfo api = new RegisterCreditCardInfo(client);
		// The order here mirrors the method signature one to one and must match
		// RegisterCreditCardInfo.setParams; reordering either side silently misroutes card data.
		api.setParams(paymentMethodId,  cardHolderName,  cardNumber,  startYear, 
				 startMonth,  endYear,  endMonth,  cardSecurityCode, streetAddress1,  streetAddress2, 
				 streetAddress3,  city,  province,  postalCode,  issueNumber);

		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * No setParams call; the stored card details are requested using only the client.
	 */
	public static GetCreditCardInfo getCreditCardInfo(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getCreditCardInfo ] --------------------------------------------------------------------------\n");

		GetCreditCardInfo api = new GetCreditCardInfo(client);
		api.execute();
		printResult(api);
		return api;
	}

	
	/**
	 * Password form of the preview; it uses the three-argument setParams, while the PIN form below
	 * uses the four-argument one.
	 */
	public static PurchasePreview purchasePreview(NativeClient client, String password, String quickPurchase, String autoDepositFlag)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ purchasePreview ] --------------------------------------------------------------------------\n");
		PurchasePreview api = new PurchasePreview(client);
		api.setParams(password, quickPurchase, autoDepositFlag);

		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * PIN variant: passes null in the password slot and the pin as a fourth argument, which
	 * selects PurchasePreview's four-argument setParams; quickPurchase and autoDepositFlag keep
	 * the same positions as in the password form.
	 */
	public static PurchasePreview purchasePreviewWithPin(NativeClient client, String pin, String quickPurchase, String autoDepositFlag)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		// Uses the same header as purchasePreview, so the log does not tell the password and PIN
		// variants apart.
		printDebug(client, "[ purchasePreview ] --------------------------------------------------------------------------\n");
		PurchasePreview api = new PurchasePreview(client);
		api.setParams(null, quickPurchase, autoDepositFlag, pin);

		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Password form of the purchase; titleId comes third here, before autoDepositFlag.
	 */
	public static Purchase purchase(NativeClient client, String password, String quickPurchase, String titleId, String autoDepositFlag)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ purchase ] --------------------------------------------------------------------------\n");
		Purchase api = new Purchase(client);
		api.setParams(password, quickPurchase, titleId, autoDepositFlag);

		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * PIN variant of purchase: null goes in the password slot and the pin becomes a fifth
	 * argument, selecting Purchase's five-argument setParams.
	 */
	public static Purchase purchaseWithPin(NativeClient client, String pin, String quickPurchase, String titleId, String autoDepositFlag)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		// Shares the header text of purchase, so both variants log under the same label.
		printDebug(client, "[ purchase ] --------------------------------------------------------------------------\n");
		Purchase api = new Purchase(client);
		api.setParams(null, quickPurchase, titleId, autoDepositFlag, pin);

		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * topupAmount is an int passed as is; this method applies no lower or upper bound, so zero or
	 * negative values reach DoTopupFromCreditCard unchanged.
	 */
	public static DoTopupFromCreditCard doTopupFromCreditCard(NativeClient client, int topupAmount)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ doTopupFromCreditCard ] --------------------------------------------------------------------------\n");
		DoTopupFromCreditCard api = new DoTopupFromCreditCard(client);
		api.setParams(topupAmount);

		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Reads wallet data with no parameters beyond the client.
	 */
	public static GetWalletInfo getWalletInfo(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,  NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getWalletInfo ] --------------------------------------------------------------------------\n");

		GetWalletInfo api = new GetWalletInfo(client);
		api.execute();
		printResult(api);
		return api;
	}
	
	
	/**
	 * skuIds is a single String, so any list of ids must already be joined in the form
	 * DrmContentInfo expects; paging values are Strings too.
	 */
	public static GetDrmContentInfo getDrmContentInfo(NativeClient client, String skuIds, String titleId, String startPosition, String maxCountOfResults, String type, String rewardId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getDrmContentInfo ] --------------------------------------------------------------------------\n");
		GetDrmContentInfo api = new GetDrmContentInfo(client);
		api.setParams(skuIds,  titleId,  startPosition,  maxCountOfResults,  type,  rewardId);

		api.execute();
		printResult(api);
		return api;
	}

	
	/**
	 * The voucher code arrives as three separate parts, forwarded as they are; no joining or
	 * length check happens here.
	 */
	public static VoucherRedemptionPreview voucherRedemptionPreview(NativeClient client, String voucherCode1, String voucherCode2, String voucherCode3)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ voucherRedemptionPreview ] --------------------------------------------------------------------------\n");
		VoucherRedemptionPreview api = new VoucherRedemptionPreview(client);
		api.setParams(voucherCode1,  voucherCode2,  voucherCode3);

		api.execute();
		printResult(api);
		return api;
	}
	
	
	/**
	 * Same three code parts as the preview plus autoDepositFlag, which is the fourth argument to
	 * setParams.
	 */
	public static VoucherRedemption voucherRedemption(NativeClient client, String voucherCode1, String voucherCode2, String voucherCode3, String autoDepositFlag)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ voucherRedemption ] --------------------------------------------------------------------------\n");
		VoucherRedemption api = new VoucherRedemption(client);
		api.setParams(voucherCode1,  voucherCode2,  voucherCode3, autoDepositFlag);

		api.execute();
		printResult(api);
		return api;
	}

	
	/**
	 * Like the credit-card top-up, the amount is an int forwarded without range checks.
	 */
	public static DoTopupFromEdy doTopupFromEdy(NativeClient client, int topupAmount) 
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ doTopupFromEdy ] --------------------------------------------------------------------------\n");

		DoTopupFromEdy api = new DoTopupFromEdy(client);
		api.setParams(topupAmount);
		api.execute();
		printResult(api);
		return api;		
		
	}
	
	/**
	 * Takes a receipt id and a result value, both Strings, and forwards them in that order.
	 */
	public static SendResultOfTopupFromEdy sendResultOfTopupFromEdy(NativeClient client, String edyReceiptId, String resultOfTopupFromEdy) 
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ sendResultOfTopupFromEdy ] --------------------------------------------------------------------------\n");

		SendResultOfTopupFromEdy api = new SendResultOfTopupFromEdy(client);
		api.setParams(edyReceiptId,  resultOfTopupFromEdy);
		api.execute();
		printResult(api);
		return api;		
		
	}
	
	/**
	 * Six String arguments; queryKey and queryValue form the search term, and contentSortMethod is
	 * passed as given.
	 */
	public static SearchProducts searchProducts(NativeClient client, String storeType, String startPosition, String maxCountOfResults, String queryKey, 
			String queryValue, String contentSortMethod) 
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ searchProducts ] --------------------------------------------------------------------------\n");
		SearchProducts api = new SearchProducts(client);
		api.setParams( storeType,  startPosition,  maxCountOfResults,  queryKey,  queryValue,  contentSortMethod);
		api.execute();
		printResult(api);
		return api;		
		
	}
	
	/**
	 * Sends one event record; all four values go to setParams unchanged and in signature order.
	 */
	public static PostEventLog postEventLog(NativeClient client, String eventType, String id, String url, String storeType) 
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ postEventLog ] --------------------------------------------------------------------------\n");
		PostEventLog api = new PostEventLog(client);
		api.setParams( eventType,  id,  url,  storeType);
		api.execute();
		printResult(api);
		return api;		
		
	}
	

	/**
	 * Version is supplied by the caller; the no-version overload below fills it in.
	 */
	public static GetSupportedCountries getSupportedCountries(NativeClient client, String version)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getSupportedCountries ] --------------------------------------------------------------------------\n");
		GetSupportedCountries api = new GetSupportedCountries(client);
		api.setParams(version);
		api.execute();
		printResult(api);
		return api;
	}
	/**
	 * Convenience form for callers that do not choose a version.
	 */
	public static GetSupportedCountries getSupportedCountries(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		// Delegates with the literal "10" as the version string, so changing the default means
		// editing only this line.
		return NativeClientAPI.getSupportedCountries(client, "10");
	}
	
// Account Creation
	
	public static StartRegistration startRegistration(NativeClient client, String version, String consoleId, String country, String lang, String yob, String mob, String dob)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		// Birth year, month and day arrive here as Strings, while verifyDoB takes them as ints;
		// callers must convert to match each method.
		printDebug(client, "[ startRegistration ] --------------------------------------------------------------------------\n");
		StartRegistration api = new StartRegistration(client);
		api.setParams( version,  consoleId,  country,  lang,  yob,  mob,  dob);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Calls setParams with no arguments before execute, unlike wrappers such as acceptEula that
	 * skip setParams; what the empty call prepares is decided inside GetSecurityQuestions.
	 */
	public static GetSecurityQuestions getSecurityQuestions(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getSecurityQuestions ] --------------------------------------------------------------------------\n");
		GetSecurityQuestions api = new GetSecurityQuestions(client);
		api.setParams();
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Four Strings in a fixed order: login name, password, question, answer, forwarded as given.
	 */
	public static SetAccountCredentials setAccountCredentials(NativeClient client, String loginName, String password, 
			String securityQuestion, String securityAnswer)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ setAccountCredentials ] --------------------------------------------------------------------------\n");
		SetAccountCredentials api = new SetAccountCredentials(client);
		api.setParams( loginName,  password, 
				 securityQuestion,  securityAnswer);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * One value forwarded to SetOnlineId; any availability check is a separate call,
	 * verifyOnlineId.
	 */
	public static SetOnlineId setOnlineId(NativeClient client, String onlineId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ setOnlineId ] --------------------------------------------------------------------------\n");
		SetOnlineId api = new SetOnlineId(client);
		api.setParams( onlineId);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Takes both the plain name fields and their ASCII forms plus gender, five Strings passed in
	 * signature order.
	 */
	public static SetName setName(NativeClient client, String firstName, String lastName, String firstNameASCII, String lastNameASCII, String gender)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ setName ] --------------------------------------------------------------------------\n");
		SetName api = new SetName(client);
		api.setParams(firstName, lastName, firstNameASCII, lastNameASCII, gender);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Three address lines, city, province and postal code, passed in that order.
	 */
	public static SetResidentialAddress setResidentialAddress(NativeClient client, String address1, String address2, String address3, String city, String province, String postalCode)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ setResidentialAddress ] --------------------------------------------------------------------------\n");
		SetResidentialAddress api = new SetResidentialAddress(client);
		api.setParams(address1, address2, address3, city, province, postalCode);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Two opt-in flags as Strings; their accepted values are set by SetOptIn, not checked here.
	 */
	public static SetOptIn setOptIn(NativeClient client, String sceiOptinFlag, String affiliatesOptinFlag)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ setOptIn ] --------------------------------------------------------------------------\n");
		SetOptIn api = new SetOptIn(client);
		api.setParams(sceiOptinFlag, affiliatesOptinFlag);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Empty setParams then execute; the data sent comes from the client or the request object's
	 * own setup.
	 */
	public static SubmitRegistration submitRegistration(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ submitRegistration ] --------------------------------------------------------------------------\n");
		SubmitRegistration api = new SubmitRegistration(client);
		api.setParams();
		api.execute();
		printResult(api);
		return api;
	}

	
	/**
	 * Forwards with null serviceEntity, mirroring createSession's short overload.
	 */
	public static Authenticate authenticate(NativeClient client, String version, String loginName, String password, String consoleId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		return authenticate( client,  version,  loginName,  password,  consoleId, null);
	}
	
	
	/**
	 * Full authenticate; takes loginName where createSession takes username, but the parameter
	 * order is the same.
	 */
	public static Authenticate authenticate(NativeClient client, String version, String loginName, String password, String consoleId,String serviceEntity)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ authenticate ] --------------------------------------------------------------------------\n");
		Authenticate api = new Authenticate(client);
		api.setParams( version,  loginName,  password,  consoleId, serviceEntity);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Empty setParams then execute; no caller input is needed.
	 */
	public static GetName getName(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getName ] --------------------------------------------------------------------------\n");
		GetName api = new GetName(client);
		api.setParams();
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Short form that forwards with null serviceEntity.
	 */
	public static BindAccount bindAccount(NativeClient client, String version, String username, String password, String consoleId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		return bindAccount(client, version, username, password, consoleId, null);
	}
	
	/**
	 * Same five-String shape as createSession and authenticate, so arguments copied between these
	 * calls line up position for position.
	 */
	public static BindAccount bindAccount(NativeClient client, String version, String username, String password, String consoleId, String serviceEntity)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ bindAccount ] --------------------------------------------------------------------------\n");
		BindAccount api = new BindAccount(client);
		api.setParams( version,  username,  password,  consoleId, serviceEntity);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Takes domain in the last slot where the session calls take serviceEntity; there is no
	 * overload defaulting it.
	 */
	public static RegisterDevice registerDevice(NativeClient client, String version, String username, String password, String consoleId, String domain)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ registerDevice ] --------------------------------------------------------------------------\n");
		RegisterDevice api = new RegisterDevice(client);
		api.setParams( version,  username,  password,  consoleId, domain);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Same parameter shape and order as registerDevice, so a caller can reuse the same values to
	 * undo a registration.
	 */
	public static DeregisterDevice deregisterDevice(NativeClient client, String version, String username, String password, String consoleId, String domain)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ deregisterDevice ] --------------------------------------------------------------------------\n");
		DeregisterDevice api = new DeregisterDevice(client);
		api.setParams( version,  username,  password,  consoleId, domain);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Single loginName forwarded to SetLoginId.
	 */
	public static SetLoginId setLoginId(NativeClient client, String loginName)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ setLoginId ] --------------------------------------------------------------------------\n");
		SetLoginId api = new SetLoginId(client);
		api.setParams(loginName);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Only the new password is passed; no old password is taken by this method.
	 */
	public static UpdatePassword updatePassword(NativeClient client, String password)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ updatePassword ] --------------------------------------------------------------------------\n");
		UpdatePassword api = new UpdatePassword(client);
		api.setParams(password);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Date range as separate String parts plus timezone, passed to the eight-argument setParams.
	 */
	public static GetTransactionHistory getTransactionHistory(NativeClient client, String loginName,String fromYear,String fromMonth,
			String fromDay,String toYear,String toMonth,String toDay,String timezone)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getTransactionHistory ] --------------------------------------------------------------------------\n");
		GetTransactionHistory api = new GetTransactionHistory(client);
		api.setParams( loginName, fromYear, fromMonth,
				fromDay, toYear, toMonth, toDay, timezone);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Variant without timezone: it calls the seven-argument setParams rather than forwarding null
	 * to the method above, so any default timezone is decided inside GetTransactionHistory.
	 */
	public static GetTransactionHistory getTransactionHistory(NativeClient client, String loginName,String fromYear,String fromMonth,
			String fromDay,String toYear,String toMonth,String toDay)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getTransactionHistory ] --------------------------------------------------------------------------\n");
		GetTransactionHistory api = new GetTransactionHistory(client);
		api.setParams( loginName, fromYear, fromMonth,
				fromDay, toYear, toMonth, toDay);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Detail lookup keyed by a single transactionId String.
	 */
	public static GetTransactionDetail getTransactionDetail(NativeClient client, String transactionId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getTransactionDetail ] --------------------------------------------------------------------------\n");
		GetTransactionDetail api = new GetTransactionDetail(client);
		api.setParams(transactionId);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * handle is the value to check; the result is read from the returned object.
	 */
	public static VerifyOnlineId verifyOnlineId(NativeClient client, String handle)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ verifyOnlineId ] --------------------------------------------------------------------------\n");
		VerifyOnlineId api = new VerifyOnlineId(client);
		api.setParams(handle);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Paging values here are ints, unlike getAccountSubscriptions, which takes them as Strings.
	 */
	public static GetAccountServices getAccountServices(NativeClient client, int startPosition, int maxCountOfResults)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getAccountServices ] --------------------------------------------------------------------------\n");
		GetAccountServices api = new GetAccountServices(client);
		api.setParams(startPosition, maxCountOfResults);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Adds serviceId in front of the same int paging pair as getAccountServices.
	 */
	public static GetAccountServiceDetail getAccountServiceDetail(NativeClient client,String serviceId, int startPosition, int maxCountOfResults)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		// This header carries the getAccountServices label, so log entries from this method and
		// from getAccountServices look alike.
		printDebug(client, "[ getAccountServices ] --------------------------------------------------------------------------\n");
		GetAccountServiceDetail api = new GetAccountServiceDetail(client);
		api.setParams(serviceId, startPosition, maxCountOfResults);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Empty setParams then execute; no caller input selects what is removed.
	 */
	public static RemovePaymentInfo removePaymentInfo(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ removePaymentInfo ] --------------------------------------------------------------------------\n");
		RemovePaymentInfo api = new RemovePaymentInfo(client);
		api.setParams();
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Empty setParams then execute; the flags are read from the returned object.
	 */
	public static GetOptIn getOptIn(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getOptIn ] --------------------------------------------------------------------------\n");
		GetOptIn api = new GetOptIn(client);
		api.setParams();
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Unlike getAccountServiceDetail, the paging values here are Strings.
	 */
	public static GetAccountSubscriptions getAccountSubscriptions(NativeClient client, String serviceId, String startPosition, String maxCountOfResults)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getAccountSubscriptions ] --------------------------------------------------------------------------\n");
		GetAccountSubscriptions api = new GetAccountSubscriptions(client);
		api.setParams(serviceId, startPosition, maxCountOfResults);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Switches by skuId; the single value is forwarded as given.
	 */
	public static ChangeSubscription changeSubscription(NativeClient client, String skuId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ changeSubscriptions ] --------------------------------------------------------------------------\n");
		ChangeSubscription api = new ChangeSubscription(client);
		api.setParams(skuId);
		api.execute();
		printResult(api);
		return api;
	}

	

	/**
	 * Empty setParams then execute, the same order as the other argument-free wrappers that call
	 * setParams.
	 */
	public static GetWalletOptions getWalletOptions(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getWalletOptions ] --------------------------------------------------------------------------\n");
		GetWalletOptions api = new GetWalletOptions(client);
		api.setParams();
	
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Two flags as Strings: autoDepositFlag first, commercePasswordFlag second.
	 */
	public static SetWalletOptions setWalletOptions(NativeClient client, String autoDepositFlag, String commercePasswordFlag)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ setWalletOptions ] --------------------------------------------------------------------------\n");
		SetWalletOptions api = new SetWalletOptions(client);
		api.setParams( autoDepositFlag,  commercePasswordFlag);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Empty setParams then execute; the returned object carries the result.
	 */
	public static GetEncryptedPassword getEncryptedPassword(NativeClient client)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getEncryptedPassword ] --------------------------------------------------------------------------\n");
		GetEncryptedPassword api = new GetEncryptedPassword(client);
		api.setParams();
	
		api.execute();
		printResult(api);
		return api;
	}
	
	
	/**
	 * Birth date parts are ints here; version and consoleId come after them, an order different
	 * from startRegistration.
	 */
	public static VerifyDoB verifyDoB(NativeClient client, String loginName, int yob, int mob, 
			int dob, String version, String consoleId)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ verifyDoB] --------------------------------------------------------------------------\n");
		VerifyDoB api = new VerifyDoB(client);
		api.setParams( loginName,  yob,  mob, dob, version, consoleId);
		api.execute();
		printResult(api);
		return api;
	}	

	
	/**
	 * consoleId is the last argument here, after the birth date parts, whereas startRegistration
	 * takes it second.
	 */
	public static CreateGuestSession createGuestSession(NativeClient client, String version, String country, String language, String yob, String mob, String dob, String consoleId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ createGuestSession ] --------------------------------------------------------------------------\n");
		CreateGuestSession api = new CreateGuestSession(client);
		api.setParams( version,  country,  language,  yob,  mob,  dob, consoleId);
		api.execute();
		printResult(api);
		return api;
	}	
	
	/**
	 * Question and answer are forwarded in that order.
	 */
	public static VerifySecurityAnswer verifySecurityAnswer(NativeClient client, String securityQuestion, String securityAnswer)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ verifySecurityAnswer ] --------------------------------------------------------------------------\n");
		VerifySecurityAnswer api = new VerifySecurityAnswer(client);
		api.setParams( securityQuestion,  securityAnswer);
		api.execute();
		printResult(api);
		return api;
	}	
	
	/**
	 * Takes only the new password; which account it applies to is left to the client state and
	 * ResetAccountPassword.
	 */
	public static ResetAccountPassword resetAccountPassword(NativeClient client, String newPassword)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ resetAccountPassword] --------------------------------------------------------------------------\n");
		ResetAccountPassword api = new ResetAccountPassword(client);
		api.setParams( newPassword);
		api.execute();
		printResult(api);
		return api;
	}	
	
	/**
	 * subLoginName picks the sub-account; newPassword is forwarded second.
	 */
	public static ResetSubAccountPassword resetSubAccountPassword(NativeClient client, String subLoginName, String newPassword)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ resetSubAccountPassword] --------------------------------------------------------------------------\n");
		ResetSubAccountPassword api = new ResetSubAccountPassword(client);
		api.setParams( subLoginName, newPassword);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Empty setParams then execute; the status is read from the returned object.
	 */
	public static GetConsoleActivationStatus getConsoleActivationStatus(NativeClient client)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getConsoleActivationStatus ] --------------------------------------------------------------------------\n");
		GetConsoleActivationStatus api = new GetConsoleActivationStatus(client);
		api.setParams();
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Three controls are booleans while spendingLimit is a String, so the limit is passed through
	 * without numeric parsing or range checks here.
	 */
	public static SetSubAccountControls setSubAccountControls(NativeClient client, String subLoginName, 
			boolean contentRating, boolean chatControl, boolean searchControl, String spendingLimit)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ SetSubAccountControls ] --------------------------------------------------------------------------\n");
		SetSubAccountControls api = new SetSubAccountControls(client);
		api.setParams(subLoginName,  contentRating,  chatControl,  searchControl, spendingLimit);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Empty setParams then execute; no caller input.
	 */
	public static SendConsentEmail sendConsentEmail(NativeClient client)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ sendConsentEmail ] --------------------------------------------------------------------------\n");
		SendConsentEmail api = new SendConsentEmail(client);
		api.setParams();
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Fifteen Strings followed by a boolean save; as with registerCreditCardInfo, String positions
	 * are not checked by the compiler, so order matters.
	 */
	public static VerifyMasterBillingInfo verifyMasterBillingInfo(NativeClient client, String paymentMethodId, 
			String holderName, String cardNumber, String startYear, String startMonth, String expireYear,
			String expireMonth, String securityCode, String address1, String address2, String address3, String city,
			String province, String postalCode, String issueNumber, boolean save)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ verifyMasterBillingInfo ] --------------------------------------------------------------------------\n");
		VerifyMasterBillingInfo api = new VerifyMasterBillingInfo(client);
		api.setParams(paymentMethodId, holderName, cardNumber, startYear, startMonth, expireYear, expireMonth, securityCode, address1, address2, address3, city, province, postalCode, issueNumber, save);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Takes only the date parts, security code and issue number, six Strings passed in signature
	 * order.
	 */
	public static ReverifyBillingInfo reverifyBillingInfo(NativeClient client, String startYear, 
			String startMonth, String expireYear,	
			String expireMonth, String securityCode, String issueNumber)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ reverifyBillingInfo ] ------------------------------------------------------------------------------\uff82\uff65n");
		// Construct, set, execute, log and return follow the same order as every other wrapper.
		ReverifyBillingInfo api = new ReverifyBillingInfo(client);
		api.setParams(startYear, startMonth, expireYear, expireMonth, securityCode, issueNumber);
		api.execute();
		printResult(api);
		return api;
	}

	/**
	 * Forwards with null serviceEntity, like the other short authentication overloads.
	 */
	public static AuthenticateMasterAccount authenticateMasterAccount(NativeClient client, String loginName, String password)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		return authenticateMasterAccount(client, loginName, password, null);
	}
	
	
	/**
	 * loginName, password and serviceEntity go to setParams in that order; serviceEntity may be
	 * null.
	 */
	public static AuthenticateMasterAccount authenticateMasterAccount(NativeClient client, String loginName, String password, String serviceEntity)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ authenticateMasterAccount ] --------------------------------------------------------------------------\n");
		AuthenticateMasterAccount api = new AuthenticateMasterAccount(client);
		api.setParams( loginName,  password, serviceEntity);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * paymentType selects which billing data is read; forwarded unchanged.
	 */
	public static GetBillingInfo getBillingInfo(NativeClient client,String paymentType)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getBillingInfo ] --------------------------------------------------------------------------\n");
		GetBillingInfo api = new GetBillingInfo(client);
		api.setParams(paymentType);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Same single-argument shape as getBillingInfo, but builds GetMasterBillingInfo.
	 */
	public static GetMasterBillingInfo getMasterBillingInfo(NativeClient client,String paymentType)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getMasterBillingInfo ] --------------------------------------------------------------------------\n");
		GetMasterBillingInfo api = new GetMasterBillingInfo(client);
		api.setParams(paymentType);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * No setParams call at all; execute runs with whatever the AcceptEula constructor set up.
	 */
	public static AcceptEula acceptEula(NativeClient client)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ acceptEula ] --------------------------------------------------------------------------\n");
		AcceptEula api = new AcceptEula(client);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Takes the same single skuId as changeSubscription, with no extra confirmation argument.
	 */
	public static CancelSubscription cancelSubscription(NativeClient client, String skuId)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ cancelSubscription ] --------------------------------------------------------------------------\n");
		CancelSubscription api = new CancelSubscription(client);
		api.setParams(skuId);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * No setParams call; the address is read using only the client.
	 */
	public static GetMasterResidentialAddress getMasterResidentialAddress(NativeClient client)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getMasterResidentialAddress ] --------------------------------------------------------------------------\n");
		GetMasterResidentialAddress api = new GetMasterResidentialAddress(client);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Same shape as getMasterResidentialAddress but builds GetResidentialAddress.
	 */
	public static GetResidentialAddress getResidentialAddress(NativeClient client)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getResidentialAddress ] --------------------------------------------------------------------------\n");
		GetResidentialAddress api = new GetResidentialAddress(client);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * No setParams call; the recipient is not chosen by this method's caller.
	 */
	public static SendPasswordResetEmail sendPasswordResetEmail(NativeClient client)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ sendPasswordResetEmail ] --------------------------------------------------------------------------\n");
		SendPasswordResetEmail api = new SendPasswordResetEmail(client);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * productIds is one String, so several ids must already be combined in the form
	 * GetProductInfoList expects.
	 */
	public static GetProductInfoList getProductInfoList(NativeClient client, String productIds, String storeType, String categoryId)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ getProductInfoList ] --------------------------------------------------------------------------\n");
		GetProductInfoList api = new GetProductInfoList(client);
		api.setParams(productIds, storeType, categoryId);
		api.execute();
		printResult(api);
		return api;
	}
	

	public static SetSecurityQuestion setSecurityQuestion(NativeClient client, String question, String answer, String storeType)
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ setSecurityQuestion ] --------------------------------------------------------------------------\n");
		SetSecurityQuestion api = new SetSecurityQuestion(client);
		api.setParams(question, answer);
		api.execute();
		printResult(api);
		return api;
	}

	
	/**
	 * Empty setParams then execute; no caller input.
	 */
	public static SubmitUpgrade submitUpgrade(NativeClient client)	
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException, HttpResponseException
	{
		printDebug(client, "[ submitUpgrade ] --------------------------------------------------------------------------\n");
		SubmitUpgrade api = new SubmitUpgrade(client);
		api.setParams();
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Its throws clause lists the same exception types in a different order, which has no effect
	 * on callers.
	 */
	public static GetProductIds getProductIds(NativeClient client, String contentId, String fileId) 
	throws NativeInputException, NativeClientException,UndefinedServerException,NativeServerException,HttpResponseException
	{
		printDebug(client, "[ getProductIds ] --------------------------------------------------------------------------\n");
		GetProductIds api = new GetProductIds(client);
		api.setParams(contentId, fileId);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Uses a ticket instead of a username and password; serviceEntity has no short overload here,
	 * so callers always pass it, null if needed.
	 */
	public static CreateSessionByTicket createSessionByTicket(NativeClient client, String version, String ticket, String consoleId, String esn, String serviceEntity) 
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException,HttpResponseException
	{
		printDebug(client, "[ createSessionByTicket ] --------------------------------------------------------------------------\n");
		CreateSessionByTicket api = new CreateSessionByTicket(client);
		api.setParams(version, ticket, consoleId, esn, serviceEntity);
		api.execute();
		printResult(api);
		return api;
	}
	
	
	/**
	 * activationType is the nested enum of GetUsersFromConsoleID, so only its defined constants
	 * (or null) can be passed.
	 */
	public static GetUsersFromConsoleID getUsersFromConsoleID(NativeClient client, 
			String version, 
			String esn, 
			String consoleId, 
			GetUsersFromConsoleID.ActivationType activationType
			) 
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException,HttpResponseException
	{
		printDebug(client, "[ getUsersFromConsoleID ] --------------------------------------------------------------------------\n");
		GetUsersFromConsoleID api = new GetUsersFromConsoleID(client);
		api.setParams(version, esn, consoleId, activationType);
		api.execute();
		printResult(api);
		return api;
	}
	
	/**
	 * Same leading version, esn, consoleId order as getUsersFromConsoleID, with userToken last.
	 */
	public static GetActivationCode getActivationCode(NativeClient client, 
			String version, 
			String esn, 
			String consoleId, 
			String userToken) 
	throws NativeClientException,NativeServerException,UndefinedServerException,NativeInputException,HttpResponseException
	{
		printDebug(client, "[ getActivationCode ] --------------------------------------------------------------------------\n");
		GetActivationCode api = new GetActivationCode(client);
		api.setParams(version, esn, consoleId, userToken);
		api.execute();
		printResult(api);
		return api;
	}
	

	/**
	 * Reads the log through api.getClient(), which here is the client each wrapper gave the
	 * constructor. It declares NativeClientException because api.printResult may throw it; such a
	 * failure reaches the caller after a successful execute, and the wrapper then returns nothing.
	 */
	private static void printResult(APIBase api) throws NativeClientException{
		if(api.getClient().getLog()!=null){
			api.printResult();
		}
	}

	/**
	 * Never throws; with a null log the message is dropped, so the header lines cost nothing
	 * beyond building the string.
	 */
	private static void printDebug(NativeClient client, String msg) {
		if(client.getLog()!=null){
			client.getLog().debug(msg);
		}
	}
		
	
}
