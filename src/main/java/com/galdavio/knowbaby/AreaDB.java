/*
 * Static lookup of provinces, cities and counties by spinner position. The same p, c and k index
 * every name array and its matching id array, so each name array and its id array must keep the
 * same shape.
 */
package com.galdavio.knowbaby;

/**
 * Area table for the province, city and county spinners. Names and ids are parallel arrays; ids
 * are GB/T 2260 codes, unique within each level. Position 0 is the "not chosen" entry with id 0.
 * A city without counties has empty arrays.
 */
public class AreaDB {

	private static final String[] provinces = { "请选择省份", "北京市", "上海市", "浙江省", "广东省", "海南省" };

	public static final int[] provincesId = { 0, 110000, 310000, 330000, 440000, 460000 };

	/**
	 * Row p lists the cities of province p, and each row lines up with the same row of cityIds.
	 */
	private static final String[][] cities = {
			{ "请选择城市" },
			{ "北京市" },
			{ "上海市" },
			{ "杭州市", "宁波市", "舟山市" },
			{ "广州市", "深圳市", "东莞市", "中山市" },
			{ "海口市", "三沙市", "儋州市" } };

	public static final int[][] cityIds = {
			{ 0 },
			{ 110100 },
			{ 310100 },
			{ 330100, 330200, 330900 },
			{ 440100, 440300, 441900, 442000 },
			{ 460100, 460300, 460400 } };

	/**
	 * Indexed as [p][c][k]. Entries such as counties[4][2] are empty, so a spinner built from them
	 * shows no counties.
	 */
	private static final String[][][] counties = {
			{ {} },
			{ { "东城区", "西城区", "朝阳区", "海淀区" } },
			{ { "黄浦区", "徐汇区", "浦东新区" } },
			{ { "上城区", "西湖区", "滨江区" }, { "海曙区", "江北区" }, { "定海区", "普陀区" } },
			{ { "荔湾区", "越秀区", "天河区" }, { "罗湖区", "福田区", "南山区" }, {}, {} },
			{ { "秀英区", "龙华区" }, {}, {} } };

	public static final int[][][] countyIds = {
			{ {} },
			{ { 110101, 110102, 110105, 110108 } },
			{ { 310101, 310104, 310115 } },
			{ { 330102, 330106, 330108 }, { 330203, 330205 }, { 330902, 330903 } },
			{ { 440103, 440104, 440106 }, { 440303, 440304, 440305 }, {}, {} },
			{ { 460105, 460106 }, {}, {} } };

	public static String[] getProvinces() {
		return provinces;
	}

	public static String[] getCity(int p) {
		return cities[p];
	}

	/**
	 * Returns the stored array itself, not a copy. For example, getCountys(3, 1) gives {海曙区, 江北区},
	 * and the first of these has id getCountyId(3, 1, 0) = 330203.
	 */
	public static String[] getCountys(int p, int c) {
		return counties[p][c];
	}

	public static int getProvinceId(int p) {
		return provincesId[p];
	}

	public static int getCityId(int p, int c) {
		return cityIds[p][c];
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException past the end of a row. For example, getCountyId(4, 2,
	 * 0) throws because 东莞市 has no counties.
	 */
	public static int getCountyId(int p, int c, int k) {
		return countyIds[p][c][k];
	}

	public static String getProvinceName(int p) {
		return provinces[p];
	}

	public static String getCityName(int p, int c) {
		return cities[p][c];
	}

	public static String getCountyName(int p, int c, int k) {
		return counties[p][c][k];
	}
}
