/*
 * Wraps a response made of an int status and a list of RequirementEntity records, one per service
 * requirement, holding user, order, payment, master, location and timing data. The outer class and
 * the entity expose only constructors, getters, setters and toString, and they do no checking,
 * parsing or copying. An entity is built either through the long positional constructor or one
 * field at a time through its setters, and its toString dumps every field.
 */
package com.jalvavan.master.info;

import java.util.List;

public class TodayDetailInfo {

	/**
	 * This is an int, while each RequirementEntity keeps its own status as a String. The two are
	 * separate values and nothing here ties them together.
	 */
	private int status;
	/**
	 * Stored and returned as the same list reference, so changes made through getRequirement show
	 * up in this object. It may be null or empty.
	 */
	private List<RequirementEntity> requirement;


	/**
	 * Takes both values as given. There is no no-argument constructor, so code that builds this
	 * type reflectively must call this one or bypass constructors.
	 */
	public TodayDetailInfo(int status, List<RequirementEntity> requirement) {
		this.status = status;
		this.requirement = requirement;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRequirement(List<RequirementEntity> requirement) {
		this.requirement = requirement;
	}

	public int getStatus() {
		return status;
	}

	public List<RequirementEntity> getRequirement() {
		return requirement;
	}

	/**
	 * This class is static nested, so an entity can be created without an enclosing
	 * TodayDetailInfo, unlike SkillBigInfo.Small_type.
	 */
	public static class RequirementEntity {

		/**
		 * The ids, amounts, coordinates and times below are all Strings. None of them is parsed or
		 * validated here, so callers that need numbers or dates must convert them and handle bad
		 * or empty text themselves.
		 */
		private String id;
		private String user_id;
		private String username;
		private String requirement_type;
		private String order_time;//服务时间
		private String order_phone;//用户手机
		private String order_address;//订单地址
		private String order_detail;// 详细内容
		private String orderid;
		/**
		 * order_money and fund_money are text, so arithmetic on them needs a parse step. For
		 * example, new BigDecimal(order_money) throws NumberFormatException on an empty or
		 * non-numeric value.
		 */
		private String order_money;//订单价格
		private String pay_status;
		private String pay_type;
		private String master_id;
		private String master_name;// 师傅姓名
		private String master_phone;// 师傅电话
		private String images;//  图片网址
		private String province;
		private String city;
		private String area;
		/**
		 * lat and lng are kept as two separate strings. Both must be parsed, for example with
		 * Double.parseDouble(lat), before they can be used as a numeric coordinate pair.
		 */
		private String lat;
		private String lng;
		private String address;
		private String fund_money;
		private String mach_time;
		private String pay_time;
		private String review_time;
		/**
		 * user_feedback, master_feedback, addition and grab_time are typed Object, so whatever
		 * value is passed in, whether a string, a number, a map or null, is stored unchanged.
		 * Check it with instanceof before casting.
		 */
		private Object user_feedback;
		private Object master_feedback;// 师傅反馈文字
		private Object addition;// 附加费用
		private String type;
		private Object grab_time;
		private String istax;
		private String status;// 需求状态    1待审核(待付款) 2待上门 3已上门  5已完成  7已取消
		private String createtime;
		/**
		 * Each is held as a single string and is never split or checked here.
		 */
		private String rt_small_ids;
		private String rt_big_ids;
		private String area_id;
		private String complete_time;// 完成时间

		/**
		 * Arguments are positional and follow the field declaration order. Since 34 of the 38 are
		 * Strings, swapping two neighbouring string arguments still compiles and stores values in
		 * the wrong fields. The four Object arguments are user_feedback, master_feedback, addition
		 * and grab_time.
		 */
		public RequirementEntity(String id, String user_id, String username, String requirement_type, String order_time, String order_phone, String order_address, String order_detail, String orderid, String order_money, String pay_status, String pay_type, String master_id, String master_name, String master_phone, String images, String province, String city, String area, String lat, String lng, String address, String fund_money, String mach_time, String pay_time, String review_time, Object user_feedback, Object master_feedback, Object addition, String type, Object grab_time, String istax, String status, String createtime, String rt_small_ids, String rt_big_ids, String area_id, String complete_time) {
			this.id = id;
			this.user_id = user_id;
			this.username = username;
			this.requirement_type = requirement_type;
			this.order_time = order_time;
			this.order_phone = order_phone;
			this.order_address = order_address;
			this.order_detail = order_detail;
			this.orderid = orderid;
			this.order_money = order_money;
			this.pay_status = pay_status;
			this.pay_type = pay_type;
			this.master_id = master_id;
			this.master_name = master_name;
			this.master_phone = master_phone;
			this.images = images;
			this.province = province;
			this.city = city;
			this.area = area;
			this.lat = lat;
			this.lng = lng;
			this.address = address;
			this.fund_money = fund_money;
			this.mach_time = mach_time;
			this.pay_time = pay_time;
			this.review_time = review_time;
			this.user_feedback = user_feedback;
			this.master_feedback = master_feedback;
			this.addition = addition;
			this.type = type;
			this.grab_time = grab_time;
			this.istax = istax;
			this.status = status;
			this.createtime = createtime;
			this.rt_small_ids = rt_small_ids;
			this.rt_big_ids = rt_big_ids;
			this.area_id = area_id;
			this.complete_time = complete_time;
		}

		/**
		 * Each setter overwrites one field with no checks, and a null argument is stored as null.
		 */
		public void setId(String id) {
			this.id = id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setRequirement_type(String requirement_type) {
			this.requirement_type = requirement_type;
		}

		public void setOrder_time(String order_time) {
			this.order_time = order_time;
		}

		public void setOrder_phone(String order_phone) {
			this.order_phone = order_phone;
		}

		public void setOrder_address(String order_address) {
			this.order_address = order_address;
		}

		public void setOrder_detail(String order_detail) {
			this.order_detail = order_detail;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public void setOrder_money(String order_money) {
			this.order_money = order_money;
		}

		public void setPay_status(String pay_status) {
			this.pay_status = pay_status;
		}

		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}

		public void setMaster_id(String master_id) {
			this.master_id = master_id;
		}

		public void setMaster_name(String master_name) {
			this.master_name = master_name;
		}

		public void setMaster_phone(String master_phone) {
			this.master_phone = master_phone;
		}

		public void setImages(String images) {
			this.images = images;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setFund_money(String fund_money) {
			this.fund_money = fund_money;
		}

		public void setMach_time(String mach_time) {
			this.mach_time = mach_time;
		}

		public void setPay_time(String pay_time) {
			this.pay_time = pay_time;
		}

		public void setReview_time(String review_time) {
			this.review_time = review_time;
		}

		public void setUser_feedback(Object user_feedback) {
			this.user_feedback = user_feedback;
		}

		public void setMaster_feedback(Object master_feedback) {
			this.master_feedback = master_feedback;
		}

		public void setAddition(Object addition) {
			this.addition = addition;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setGrab_time(Object grab_time) {
			this.grab_time = grab_time;
		}

		public void setIstax(String istax) {
			this.istax = istax;
		}

		/**
		 * Accepts any text, because the status codes listed at the field are not enforced anywhere
		 * in this class.
		 */
		public void setStatus(String status) {
			this.status = status;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public void setRt_small_ids(String rt_small_ids) {
			this.rt_small_ids = rt_small_ids;
		}

		public void setRt_big_ids(String rt_big_ids) {
			this.rt_big_ids = rt_big_ids;
		}

		public void setArea_id(String area_id) {
			this.area_id = area_id;
		}

		/**
		 * Getters return the stored references directly, including the Object fields, so a mutable
		 * feedback or addition object can be changed through them.
		 */
		public String getId() {
			return id;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getUsername() {
			return username;
		}

		public String getRequirement_type() {
			return requirement_type;
		}

		public String getOrder_time() {
			return order_time;
		}

		public String getOrder_phone() {
			return order_phone;
		}

		public String getOrder_address() {
			return order_address;
		}

		public String getOrder_detail() {
			return order_detail;
		}

		public String getOrderid() {
			return orderid;
		}

		public String getOrder_money() {
			return order_money;
		}

		public String getPay_status() {
			return pay_status;
		}

		public String getPay_type() {
			return pay_type;
		}

		public String getMaster_id() {
			return master_id;
		}

		public String getMaster_name() {
			return master_name;
		}

		public String getMaster_phone() {
			return master_phone;
		}

		public String getImages() {
			return images;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getArea() {
			return area;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public String getAddress() {
			return address;
		}

		public String getFund_money() {
			return fund_money;
		}

		public String getMach_time() {
			return mach_time;
		}

		public String getPay_time() {
			return pay_time;
		}

		public String getReview_time() {
			return review_time;
		}

		public Object getUser_feedback() {
			return user_feedback;
		}

		public Object getMaster_feedback() {
			return master_feedback;
		}

		public Object getAddition() {
			return addition;
		}

		public String getType() {
			return type;
		}

		public Object getGrab_time() {
			return grab_time;
		}

		public String getIstax() {
			return istax;
		}

		/**
		 * Returns the status as text, for example the string "5" rather than the int 5. Compare it
		 * with "5".equals(getStatus()) rather than with ==.
		 */
		public String getStatus() {
			return status;
		}

		public String getCreatetime() {
			return createtime;
		}

		public String getRt_small_ids() {
			return rt_small_ids;
		}

		public String getRt_big_ids() {
			return rt_big_ids;
		}

		public String getArea_id() {
			return area_id;
		}

		public String getComplete_time() {
			return complete_time;
		}

		public void setComplete_time(String complete_time) {
			this.complete_time = complete_time;
		}

		@Override
		public String toString() {
			// Prints all 38 fields in declaration order. String fields are wrapped in single
			// quotes while the four Object fields are not; their text comes from their own
			// toString, so a null one prints as null without quotes.
			return "RequirementEntity{" +
					"id='" + id + '\'' +
					", user_id='" + user_id + '\'' +
					", username='" + username + '\'' +
					", requirement_type='" + requirement_type + '\'' +
					", order_time='" + order_time + '\'' +
					", order_phone='" + order_phone + '\'' +
					", order_address='" + order_address + '\'' +
					", order_detail='" + order_detail + '\'' +
					", orderid='" + orderid + '\'' +
					", order_money='" + order_money + '\'' +
					", pay_status='" + pay_status + '\'' +
					", pay_type='" + pay_type + '\'' +
					", master_id='" + master_id + '\'' +
					", master_name='" + master_name + '\'' +
					", master_phone='" + master_phone + '\'' +
					", images='" + images + '\'' +
					", province='" + province + '\'' +
					", city='" + city + '\'' +
					", area='" + area + '\'' +
					", lat='" + lat + '\'' +
					", lng='" + lng + '\'' +
					", address='" + address + '\'' +
					", fund_money='" + fund_money + '\'' +
					", mach_time='" + mach_time + '\'' +
					", pay_time='" + pay_time + '\'' +
					", review_time='" + review_time + '\'' +
					", user_feedback=" + user_feedback +
					", master_feedback=" + master_feedback +
					", addition=" + addition +
					", type='" + type + '\'' +
					", grab_time=" + grab_time +
					", istax='" + istax + '\'' +
					", status='" + status + '\'' +
					", createtime='" + createtime + '\'' +
					", rt_small_ids='" + rt_small_ids + '\'' +
					", rt_big_ids='" + rt_big_ids + '\'' +
					", area_id='" + area_id + '\'' +
					", complete_time='" + complete_time + '\'' +
					'}';
		}
	}
}
