package com.velreza.bin;

import android.provider.BaseColumns;

/** This class holds the column names of the application's tables. */

public class Recycle {
	
	  
	  /**
	   * Holds constants only and is never instantiated.
	   */
	  private Recycle() {
	      }
	  
	  /** Column names of a table row: app name, package name and base 64 icon. */
	  
	  public static final class MessageTemplate implements BaseColumns {

	    	private MessageTemplate() {}

	        /** The default sort order for this table */
		    public static final String 	  DEFAULT_SORT_ORDER = "modified DESC";
			/**
			 * These must match the column names in the create table statements.
			 */
			public static final String 	  AppName="app";
			public static final String 	  PackageName="package";
			public static final String 	  ImageBase64="image";
		}

}
