package com.cydalor.qvmerger.radar.history;

/**
 * 位置历史记录实体对象
 *
 */
public final class GeoHistoryRecord {
	/**
	 * 主键id
	 */
	Integer id;
	/**
	 * 经纬度坐标
	 */
	String geo;
	/**
	 * 自定义的备注说明
	 */
	String remark;
	/**
	 * 创建时间
	 */
	String createTime;
	
}
