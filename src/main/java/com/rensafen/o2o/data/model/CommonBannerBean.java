package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * description: 公用banner bean
 */

public class CommonBannerBean {
	/**
	 * dataList : [{"id":"1","img":"","shortTitle":"手动阀","title":"手动阀水电费水电费"}]
	 */
	public List<BannerData> dataList;
	/**
	 * Non-static inner class filled by Gson. id is a String, for example "1".
	 */
	public class BannerData {
		/**
		 * id : 1
		 * img :
		 * shortTitle : 手动阀
		 * title : 手动阀水电费水电费
		 */
		public String id;
		public String img;
		public String shortTitle;
		public String title;
	}
}
