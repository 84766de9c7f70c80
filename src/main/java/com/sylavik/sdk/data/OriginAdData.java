/*
 * Ad-source reports: one form sends a fixed adsource "0" with a sign, the other an unsigned
 * isdblink 1 or 0 and advertiser.
 */
package com.sylavik.sdk.data;

/**
 * 发送广告来源投放
 * 
 */
public class OriginAdData extends BaseData {
	private static final long serialVersionUID = 1L;
	
	public OriginAdData(String timeStamp,String sign){
		super(createJson(TIMESTAMP,timeStamp,"adsource","0",SIGN,sign));
	}
	
	public OriginAdData(String timeStamp,String advertiser,boolean isDblink){
		super(createJson(TIMESTAMP,timeStamp,"isdblink",isDblink ? 1 : 0,ADVERTISER,advertiser));
	}
}
