/*
 * Holds one parsed ad response: the top-level result code and message plus the ad's creative,
 * size, action and tracking fields. AdEntityParser fills it, and the ad views read it to render
 * and report the ad.
 */
package com.altavel.adsdk;

import java.util.ArrayList;

public final class AdEntity {
	public int res;
	public String msg;
	public String adId;
	public int adType;
	public String imgUrl;
	public String title;
	public String desc;
	public String text;
	public ArrayList<String> clickUrls;
	public ArrayList<String> impUrls;
	public int action;
	public String landingPage;
	public int width;
	public int height;
	public String logoUrl;
	public String html;
	public String templateId;
	public String template;
	public String iconUrl;
	public String packageName;
	public String extraInfo;
	public ArrayList<String> downStartUrls;
	public ArrayList<String> downSuccUrls;
	public ArrayList<String> installStartUrls;
	public ArrayList<String> installSuccUrls;
	
	/**
	 * Every tracking list starts empty rather than null, so the parser can append without checks
	 * and an absent JSON key leaves an empty list.
	 */
	public AdEntity(){
		downStartUrls = new ArrayList<String>();
		downSuccUrls = new ArrayList<String>();
		installStartUrls = new ArrayList<String>();
		installSuccUrls = new ArrayList<String>();
		clickUrls = new ArrayList<String>();
		impUrls = new ArrayList<String>();
	}
	
	/**
	 * Omits the download, install, package and extra-info fields, and labels values with the JSON
	 * key names rather than the field names.
	 */
	@Override  
	public String toString() {
        return "AdEntity{res=" + res + ", msg='" + msg + '\'' + ", adid='" + adId + '\'' + ", adtype=" + adType + ", img='" + imgUrl + '\'' + ", title='" + title + '\'' + ", desc='" + desc + '\'' + ", txt='" + text + '\'' + ", click=" + clickUrls + ", imp=" + impUrls + ", act=" + action + ", lpg='" + landingPage + '\'' + ", adwidth=" + width + ", adheight=" + height + ", logo='" + logoUrl + '\'' + ", html='" + html + '\'' + ", templetid='" + templateId + '\'' + ", templet='" + template + '\'' + ", icon='" + iconUrl + '\'' + '}';
	}
}
