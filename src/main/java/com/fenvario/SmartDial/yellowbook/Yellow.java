/*
 * Holds one yellow-book shop entry as plain string and int fields, filled by one of three
 * constructors of growing length. Only POI, Tel, ShopTalk and ShopTalk_Url have setters, so every
 * other field keeps its constructor value for the object's lifetime.
 */
package com.fenvario.SmartDial.yellowbook;

public class Yellow {

	private String m_strName;
	private String m_strName_km;
	private String m_strAddress;
	private String m_strTel;
	private String m_strPOI;
	private String m_strPay;
	private String m_strCallectCall;
	private String m_ShopTalk;
	private String m_ShopTalk_Url;
	/**
	 * Only the fourteen-argument constructor sets X and Y; the shorter constructors leave both at
	 * 0.
	 */
	private int m_strX;
	private int m_strY;
	
	//cashconcode
	private String m_cashcon;
	private String m_cashcon_code;
	//giftconcode
	private String m_giftcon;
	
	
	
	public String getM_strPOI() {
		return m_strPOI;
	}

	public void setM_strPOI(String m_strPOI) {
		this.m_strPOI = m_strPOI;
	}

	public String getM_strTel() {
		return m_strTel;
	}

	public void setM_strTel(String m_strTel) {
		this.m_strTel = m_strTel;
	}

	/**
	 * Sets name, km, address, tel and POI only; pay, m_strCallectCall, the shop-talk and the
	 * coupon fields stay null, and X and Y stay 0.
	 */
	public Yellow(String _Name, String _km, String _Address, String _Tel, String _POI) {
		try
		{
			m_strName = _Name;
			m_strName_km = _km;
			m_strAddress = _Address;
			m_strTel = _Tel;
			m_strPOI = _POI;
		}
		catch (Exception ex)
		{

		}
	}
	/**
	 * Adds pay to the five-argument form; every later field is still null, and the coordinates are
	 * 0.
	 */
	public Yellow(String _Name, String _km, String _Address, String _Tel, String _POI, String _Pay) {
		try
		{
			m_strName = _Name;
			m_strName_km = _km;
			m_strAddress = _Address;
			m_strTel = _Tel;
			m_strPOI = _POI;
			m_strPay = _Pay;
		}
		catch (Exception ex)
		{

		}
	}
	/**
	 * The only constructor that fills every field. The arguments are stored as given, with no
	 * checks, so a null argument comes back unchanged from its getter.
	 */
	public Yellow(String _Name, String _km, String _Address, String _Tel, String _POI, String _Pay,String _callectCall,String m_ShopTalk,String m_ShopTalk_Url,int strX, int strY, String m_Cashcon, String m_Cashcon_Code, String m_Giftcon) {
		try
		{
			m_strName = _Name;
			m_strName_km = _km;
			m_strAddress = _Address;
			m_strTel = _Tel;
			m_strPOI = _POI;
			m_strPay = _Pay;
			m_strCallectCall=_callectCall;
			this.m_ShopTalk=m_ShopTalk;
			this.m_ShopTalk_Url=m_ShopTalk_Url;
			m_strX = strX;
			m_strY = strY;
			
			//cashconcode
			this.m_cashcon = m_Cashcon;
			this.m_cashcon_code = m_Cashcon_Code;
			//giftconcode
			this.m_giftcon = m_Giftcon;
		}
		catch (Exception ex)
		{

		}
	}
	


	public String getM_strName_km() {
		return m_strName_km;
	}
	

	public String getName() {
		return m_strName;
	}

	public String getAddress() {
		return m_strAddress;
	}
	
	public String getPay() {
		return m_strPay;
	}
	      
	public int getX(){
		return m_strX;
	}
	
	public int getY(){
		return m_strY;
		
	}
	public String getCallectCall(){
		return m_strCallectCall;
	}

	public String getM_ShopTalk() {
		return m_ShopTalk;
	}

	public void setM_ShopTalk(String m_ShopTalk) {
		this.m_ShopTalk = m_ShopTalk;
	}
	public String getM_ShopTalk_Url() {
		return m_ShopTalk_Url;
	}

	public void setM_ShopTalk_Url(String m_ShopTalk_Url) {
		this.m_ShopTalk_Url = m_ShopTalk_Url;
	}
	/**
	 * @return m_cashcon
	 */
	public String get_Cashcon() {
		return m_cashcon;
	}
	
	/**
	 * @return m_cashcon_code
	 */
	public String get_cashcon_code() {
		return m_cashcon_code;
	}
	
	/**
	 * @return m_giftcon
	 */
	public String get_Giftcon() {
		return m_giftcon;
	}
	
}
