package com.brarato.modules.contract.service.entity.response

/**
 * 合同信息
 */
data class Contract (

	/**
	 * 合同类型
	 */
	val contractType : Int = 0,

	/**
	 * 是否展示创建合同按钮
	 */
	val btnCreate : Int = 0,

	/**
	 * 杂支费用
	 */
	val livingCosts : List<EditLivingCostsItem>?,

	/**
	 * 签约时间
	 */
	val actSginTime : String = "",

	/**
	 * 关联房间ID
	 */
	val roomId : Int = 0,

	val advance : Int = 0,

	val roomItems : List<RoomItemsItem>?,

	/**
	 * 添加其它费用
	 */
	val addFee : List<EditAddFeeItem>?,

	/**
	 * 是否展示退租按钮
	 */
	val btnCheckOut : Int = 0,

	/**
	 * 退租状态
	 */
	val unrentStatus : Int = 0,

	/**
	 * 提前收租类型
	 */
	val advanceType : Int = 0,

	/**
	 * 合同价格
	 */
	val price : Float = 0.0F,

	/**
	 * ID
	 */
	val id : Int = 0,

	val scatts : List<ScattsItem>?,

	/**
	 * 散租类型
	 */
	val scattType : Int = 0,

	/**
	 * 免租期
	 */
	val freeRents : List<FreeRentsItem>?,

	val yearSubs : List<YearSubsItem>?,

	/**
	 * 是否展示解绑房态按钮
	 */
	val btnBinding : Int = 0,

	val yearType : Int = 0,

	/**
	 * 合同结束时间
	 */
	val conRentEnd : String = "",

	/**
	 * 周期类型
	 */
	val cycleType : Int = 0,

	/**
	 * 付款方式
	 */
	val paidType : Int = 0,

	/**
	 * 房客
	 */
	val firstName : String = "",

	/**
	 * 房客电话
	 */
	val mobilePhone : String = "",

	/**
	 * 押金
	 */
	val deposit : Float = 0.0F,

	/**
	 * 是否展示重置合同按钮
	 */
	val btnReset : Int = 0,

	/**
	 * 合同状态
	 */
	val status : Int = 0,

	/**
	 * 签约人ID
	 */
	val sginUserId : Int = 0,

	/**
	 * 完整地址
	 */
	val addressFull : String = "",

	/**
	 * 计租结束时间
	 */
	val rentEnd : String = "",

	/**
	 * 业务类型
	 */
	val bizType : Int = 0,

	/**
	 * 房屋ID
	 */
	val houseId : Int = 0,

	val tagId : Int = 0,

	/**
	 * 付款类型
	 */
	val rentType : Int = 0,

	/**
	 * 押金,费用
	 */
	val depositFee : List<EditDepositFeeItem>?,

	/**
	 * 备注
	 */
	val remark : String = "",

	/**
	 * 租金包含的费用
	 */
	val rentContainFee : List<Int>?,

	/**
	 * 免租期类型
	 */
	val freeRentType : Int = 0,

	/**
	 * 是否展示突破房态按钮
	 */
	val btnBolt : Int = 0,

	/**
	 * 合同图片
	 */
	val contractImage : List<String>?,

	/**
	 * 免费前期
	 */
	val freeFront : Int = 0,

	/**
	 * 付款周期
	 */
	val paymentCycle : Int = 0,

	/**
	 * 开始时间
	 */
	val rentStart : String = "",

	/**
	 * 是否展示删除合同按钮
	 */
	val btnDel : Int = 0,

	/**
	 * 签约人姓名
	 */
	val signName : String = "",

	/**
	 * 计费周期类型
	 */
	val billType : Int = 0,

	/**
	 * 是否展示解除限制续租按钮
	 */
	val btnRestEnd : Int = 0,

	val yearValue : Int = 0,

	/**
	 * 是否展示查看合同按钮
	 */
	val btnView : Int = 0,

	/**
	 * 回款单类型
	 */
	val receType : Int = 0,

	/**
	 * 年付租金
	 */
	val yearPrices : List<Float>?,

	/**
	 * 合同原文地址
	 */
	val contractPdf : String = "",

	/**
	 * 合同类型
	 */
	val conType : Int = 0,

	/**
	 * 是否展示换房按钮
	 */
	val btnChangeHouse : Int = 0,

	val btnPre : Int = 0,

	/**
	 * 已付金额
	 */
	val paid : Float = 0.0F,

	/**
	 * 合同编号
	 */
	val contractNum : String = "",

	/**
	 * 是否展示查看回款按钮
	 */
	val btnPay : Int = 0,

	/**
	 * 押金类型
	 */
	val depositType : Int = 0,

	/**
	 * 是否显示续签按钮
	 */
	val btnRenew : Int = 0,

	/**
	 * 合同类型名称
	 */
	val contractTypeStr : String = "",

	/**
	 * 凭证图片
	 */
	val proofImages : List<ImagesItem>?,

	/**
	 * 渠道类型
	 */
	val channelType : Int = 0
)
