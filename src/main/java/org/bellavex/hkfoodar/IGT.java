/*
 * Holds one promoted app: name, description, icon and download string.
 */
package org.bellavex.hkfoodar;

class IGT{
	public String appname;
	public String appdesc;
	public String appicon;
	public String download;	 
}
