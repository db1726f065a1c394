/*
 * Holds one parsed ad response as ten String fields, each with a matching setter and getter. No
 * value is checked or converted, so the ad format is kept as text and any field never set stays
 * null.
 */
package com.lanbero.lanbero;

public class Com_Shephertz_ZapakAdXmlResponse
{
		/**
		 * Each setter stores the string exactly as given, and each getter returns that same
		 * reference. In two cases the setter name differs from the field name, for example
		 * setAd_Server writes server.
		 */
		private String creative_Url;
        private String impression_Url;
        private String click_Url;
        private String landingPage_Url;
        private String supportive_Text;
        private String default_Tag;
        private String pixel_Url;
        private String ad_Format;
        private String server;
        private String ad_Info;
        public void setAd_CreativeUrl(String creative_Url)
        {
        	this.creative_Url = creative_Url;
        }
        public void setAd_ImpressionUrl(String impression_Url)
        {
        	this.impression_Url = impression_Url;
        }
        public void setAd_ClickUrl(String click_Url)
        {
        	this.click_Url = click_Url;
        }
        public void setAd_LandingPageUrl(String landingPage_Url)
        {
        	this.landingPage_Url = landingPage_Url;
        }
        public void setAd_SupportiveText(String supportive_Text)
        {
        	this.supportive_Text = supportive_Text;
        }
        public void setAd_DefaultTag(String default_Tag)
        {
        	this.default_Tag = default_Tag;
        }
        public void setAd_PixelUrl(String pixel_Url)
        {
        	this.pixel_Url = pixel_Url;
        }
        public void setAd_Format(String ad_Format)
        {
        	this.ad_Format = ad_Format;
        }
        public void setAd_Server(String server)
        {
        	this.server = server;
        }
        public void setAd_Info(String ad_Info)
        {
        	this.ad_Info = ad_Info;
        }
        public String getAd_CreativeUrl()
        {
        	return creative_Url;
        }
        public String getAd_ImpressionUrl()
        {
        	return impression_Url;
        }
        public String getAd_ClickUrl()
        {
        	return click_Url;
        }
        public String getAd_LandingPageUrl()
        {
        	return landingPage_Url;
        }
        public String getAd_SupportiveText()
        {
        	return supportive_Text;
        }
        public String getAd_DefaultTag()
        {
        	return default_Tag;
        }
        public String getAd_PixelUrl()
        {
        	return pixel_Url;
        }
        public String getAd_Format()
        {
        	return ad_Format;
        }
        public String getAd_Server()
        {
        	return server;
        }
        public String getAd_Info()
        {
        	return ad_Info;
        }
}
