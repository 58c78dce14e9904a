/*
 * Maps short carrier codes to carrier display names, and a package-type value to one of two
 * drawable icons.
 */
package com.dorlevex.utils;

import com.dorlevex.expresscouriers.R;

public class ExpressUtils {

	
	
	
	/**
	 * Matching is exact and case-sensitive: an unknown code gives an empty string, and a null code
	 * throws NullPointerException.
	 */
	public static String getExpressName(String expresscode)
    {
    	String expressname="";
    	if(expresscode.equals("YT"))
    		expressname="圆通速递";
    	else
    	if(expresscode.equals("ST"))
    		expressname="申通快递";
    	else
    	if(expresscode.equals("YD"))
    		expressname="韵达快递";
    	else
    	if(expresscode.equals("ZT"))
    		expressname="中通快递";
    	else
    	if(expresscode.equals("QF"))
    		expressname="全峰快递";
    	else
    	if(expresscode.equals("YZEMS"))
    		expressname="EMS";
    	else
    	if(expresscode.equals("SF"))
    		expressname="顺丰速运";
    	else
    	if(expresscode.equals("ZJS"))
    		expressname="宅急送";
    	else
    	if(expresscode.equals("TT"))
    		expressname="天天快递";
    	else
    	if(expresscode.equals("ZY"))
    		expressname="增益速递";
    	else
    	if(expresscode.equals("YS"))
    		expressname="优速快递";	
    	else
    	if(expresscode.equals("BSHT"))
    		expressname="百世汇通";	
    	else
    	if(expresscode.equals("JSKD"))
    		expressname="聚沙快递";	
    	else
    	if(expresscode.equals("GT"))
    		expressname="国通快递";		
    	else
        if(expresscode.equals("PPSD"))
    		expressname="示例快递";			
    	else
    		expressname="";
    	
    	return expressname;
    }
	
	/**
	 * Only the value "20" selects n_ic_package_1; every other string, including an empty one,
	 * selects n_ic_package_0, and null throws.
	 */
	public static int getpackageType(String value)
    {
    	if(value.equals("20"))
    		return R.drawable.n_ic_package_1;
    	else
    		return R.drawable.n_ic_package_0;
    }
	
	
}
