/*
 * Holds the constants for calling a SOAP web service: one endpoint address per operation, plus a
 * SOAP action, namespace and method name for each. A caller builds a request from the namespace
 * and method name, posts it to the matching endpoint with the matching action, and shows the
 * no-service message when the call fails. The one mutable field, User_Id, is shared across screens
 * and sent with requests.
 */
package com.info.Webservices;

public class URL_PKG {

	/**
	 * It is static and not final, so it holds one user id for the whole process. Nothing in this
	 * class assigns it, and requests send whatever value it has at call time, including null.
	 */
	public static String User_Id;

	// shown when a request gets no answer from the service
	public static final String MSG_no_service = "Unable to reach the server. Please try again.";

//Mobile Services URL
	
	public static final String URL_Login = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=Login";
	/**
	 * Each URL_* endpoint selects its operation through the op query parameter. It pairs with the
	 * action and method constants of a similar suffix, for example URL_load_chk_val with
	 * SOAP_ACTION_chk_val and METHOD_NAME_chk_val.
	 */
	public static final String URL_crd_val = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=CardValidation";
	public static final String URL_emrt = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=EmiratesCardRegistration";
	public static final String URL_passport = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=PassportCardRegistration";
	
	public static final String URL_Pin_n = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=PinRetrival";
	public static final String URL_Pin = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=OTPRequest";
	public static final String URL_Reset = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=ResetAllCard";
	
	/**
	 * URL_load_crd and URL_load_n name the same operation, as do the load_crd and load_n action
	 * and namespace constants below, so both sets reach the same card load call.
	 */
	public static final String URL_load_crd = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=CardLoadValue";
	public static final String URL_load_n = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=CardLoadValue";
	
	public static final String URL_load_chk_val = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=CheckCardBalance";
	public static final String URL_load_m_stmnt = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=MiniStatement";
	public static final String URL_frg_pass = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=ForgotPassword";
	public static final String URL_load_act_con = "https://soap-service.example/TestWeb/Airthmatic.asmx?op=CardActivation";
	
	/**
	 * Every namespace has the same value, and each SOAP action is that namespace followed by the
	 * operation name.
	 */
	public static final String SOAP_ACTION_Login = "http://tempuri.org/Login";
	public static final String NAMESPACE_Login = "http://tempuri.org/";
	public static final String METHOD_NAME_Login = "Login";
	
	//Registration
	
	public static final String SOAP_ACTION_crd_val = "http://tempuri.org/CardValidation";
	public static final String NAMESPACE_crd_val = "http://tempuri.org/";
	public static final String METHOD_NAME_crd_val = "CardValidation ";
	
	public static final String SOAP_ACTION_emrt = "http://tempuri.org/EmiratesCardRegistration";
	public static final String NAMESPACE_emrt = "http://tempuri.org/";
	public static final String METHOD_NAME_emrt = "EmiratesCardRegistration    ";
	
	
	public static final String SOAP_ACTION_passport = "http://tempuri.org/PassportCardRegistration";
	public static final String NAMESPACE_passport = "http://tempuri.org/";
	public static final String METHOD_NAME_passport = "PassportCardRegistration    ";
	
	// Pin Retrive
		
	public static final String SOAP_ACTION_Pin_n = "http://tempuri.org/PinRetrival";
	public static final String NAMESPACE_Pin_n = "http://tempuri.org/";
	public static final String METHOD_NAME_Pin_n = "PinRetrival";
	
	
	public static final String SOAP_ACTION_Pin = "http://tempuri.org/OTPRequest";
	public static final String NAMESPACE_Pin = "http://tempuri.org/";
	public static final String METHOD_NAME_Pin = "OTPRequest ";
	
	// reset
	
	public static final String SOAP_ACTION_reset = "http://tempuri.org/ResetAllCard";
	public static final String NAMESPACE_reset = "http://tempuri.org/";
	public static final String METHOD_NAME_reset = "ResetAllCard";
	
	// Load Card / Pin
	
	public static final String SOAP_ACTION_load_crd = "http://tempuri.org/CardLoadValue";
	public static final String NAMESPACE_load_crd = "http://tempuri.org/";
	public static final String METHOD_NAME_load_crd = "CardLoadValue   ";
	
	
	public static final String SOAP_ACTION_load_n = "http://tempuri.org/CardLoadValue";
	public static final String NAMESPACE_load_n = "http://tempuri.org/";
	public static final String METHOD_NAME_load_n = "CardLoadValue   ";
	
	// load Actiavte 
	
	public static final String SOAP_ACTION_act_con = "http://tempuri.org/CardActivation";
	public static final String NAMESPACE_act_con = "http://tempuri.org/";
	/**
	 * Used by the card activation request, which sends the user id, card number and card value.
	 */
	public static final String METHOD_NAME_act_con = "CardActivation      ";
	
	// Load check User_Id & balance
	public static final String SOAP_ACTION_chk_val = "http://tempuri.org/CheckCardBalance";
	public static final String NAMESPACE_chk_val = "http://tempuri.org/";
	/**
	 * Used by the balance screen, whose reply carries a status code first and the balance or an
	 * error message second.
	 */
	public static final String METHOD_NAME_chk_val = "CheckCardBalance    ";
	
	// Mini Statement
	
	public static final String SOAP_ACTION_m_stmnt = "http://tempuri.org/MiniStatement";
	public static final String NAMESPACE_m_stmnt = "http://tempuri.org/";
	public static final String METHOD_NAME_m_stmnt = "MiniStatement     ";
	
	//Forgotpassword
	
	public static final String SOAP_ACTION_frg_pass = "http://tempuri.org/ForgotPassword";
	public static final String NAMESPACE_frg_pass = "http://tempuri.org/";
	public static final String METHOD_NAME_frg_pass = "ForgotPassword     ";
	
	
}
