/*
 * Submits order-creation tasks on the inherited executor: one posts a caller-supplied order id,
 * and five build their own id before posting to the offer-add URL. Each method returns at once.
 * The tasks read offerAddUrl, random and client from this object.
 */
package com.galronia.qjwm.request;

import java.util.Random;

import com.galronia.qjwm.api.AuthApi;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.view.MessageHub;

/*
*订单号生成规则，安卓里面写				渠道名+后台显示的对应积分数+用户ID+创建订单时间+随机数
	多盟	DuoMeng20		DuoMeng+“20”+“101101”+171020+43
	利媒	LiMei880		LiMei+“880”+"101101"+171033+66
	自定义				101101108351
*/
public class OfferRequest extends BaseRequest {

	static final String offerAddUrl = FileUtil.apiUrl + "offer/add";
	/**
	 * One Random, used by every order task of this object to draw the 0–99 id suffix;
	 * java.util.Random may be called from several threads at once.
	 */
	Random random = new Random();
	AuthApi client = new AuthApi();

	public OfferRequest(MessageHub hub) {
		super(hub);
	}

	// 获取多盟订单
	public void createDuoMengOrder(String point) {
		executor.submit(new DuoMengOrderTask(this, point));
	}

	// 获取利媒订单
	public void createLiMeiOrder(String point) {
		executor.submit(new LiMeiOrderTask(this, point));
	}

	// 添加自定义订单
	public void addCustomOrder(String point, String orderId) {
		executor.submit(new CustomOrderTask(this, point, orderId));
	}

	// 生成指盟订单
	public void createZhiMengOrder(String point) {
		executor.submit(new ZhiMengOrderTask(this, point));
	}

	// 生成易积分订单
	public void createYiJiFenOrder(String point) {
		executor.submit(new YiJiFenOrderTask(this, point));
	}

	// 生成万普订单
	public void createWanPuOrder(String point) {
		executor.submit(new WanPuOrderTask(this, point));
	}

	/**
	 * Seconds since the epoch as a decimal string: 1234567890123 ms gives "1234567890", which the
	 * tasks cut to "567890".
	 */
	static String orderTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
