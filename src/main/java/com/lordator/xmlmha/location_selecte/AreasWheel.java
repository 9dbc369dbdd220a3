/*
 * A LinearLayout that lets the user pick a province and a city, and optionally a third level, on
 * scrolling wheels filled from shared static data in CommonUtils. The constructors build nothing;
 * setAreaSelection inflates the layout, attaches adapters and listeners, and selects the province
 * named by the first "-" part of its argument. ProvinceChangeListener then handles each province
 * change through the package-private cityAdapter, cityWheel, selectedParts and provinceIndex
 * fields: it refills the city wheel and picks the city named by the second part.
 * setIsShowThreeItems must come before setAreaSelection, and the getters need setAreaSelection to
 * have run, since the wheel fields stay null until it does.
 */
package com.lordator.xmlmha.location_selecte;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.model.Province;
import com.lordator.xmlmha.location_selecte.wheelview.ArrayWheelAdapter;
import com.lordator.xmlmha.location_selecte.wheelview.CityWheelAdapter;
import com.lordator.xmlmha.location_selecte.wheelview.OnWheelChangedListener;
import com.lordator.xmlmha.location_selecte.wheelview.ProvinceWheelAdapter;
import com.lordator.xmlmha.location_selecte.wheelview.WheelView;
import com.lordator.xmlmha.util.CommonUtils;

public class AreasWheel extends LinearLayout {
	
	private WheelView provinceWheel;
	/**
	 * Third-level wheel; it is looked up on every setAreaSelection call, but it only gets an
	 * adapter and is only made visible when showThreeItems is true.
	 */
	private WheelView areaWheel;
	/**
	 * Package-private, like cityAdapter, provinceIndex and selectedParts, so
	 * ProvinceChangeListener in this package can swap the city list and set the selected city.
	 */
	WheelView cityWheel;
	/**
	 * One adapter instance is reused: ProvinceChangeListener replaces its city list and attaches
	 * it to cityWheel again rather than creating a new adapter.
	 */
	CityWheelAdapter cityAdapter;
	private ProvinceWheelAdapter provinceAdapter;
	private ArrayWheelAdapter areaAdapter;
	/**
	 * Assigned only in three-level mode, so it stays null otherwise.
	 */
	private OnWheelChangedListener cityListener;
	private OnWheelChangedListener provinceListener;
	/**
	 * 用来显示省市区还是只显示省市,true显示省市区，否则显示省市
	 */
	private boolean showThreeItems = false ;
	/**
	 * Parts of the last setAreaSelection argument, split on "-"; index 0 is matched against
	 * province names and index 1 against city names. It is null until setAreaSelection runs, and
	 * ProvinceChangeListener checks for that.
	 */
	String[] selectedParts;
	
	
	/**
	 * Each constructor only stores the context, because the child wheels do not exist until
	 * setAreaSelection inflates them.
	 */
	public AreasWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	
	
	
	/**
	 * Same as the two-argument constructor, with defStyle passed through to LinearLayout.
	 */
	public AreasWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	
	/**
	 * For creation from code; like the other constructors, it keeps the context for the later
	 * inflation.
	 */
	public AreasWheel(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * 
	 * @param currentArea 当前区域
	 */
	public void setAreaSelection(String currentArea){
		
		// attachToRoot is true, so the layout's views become children of this LinearLayout and the
		// findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.province_city_selector_layout, this, true);
		
		provinceWheel = (WheelView)findViewById(R.id.wv_province);
		cityWheel = (WheelView)findViewById(R.id.wv_city);
		areaWheel = (WheelView)findViewById(R.id.wv_area);
		// Only in three-level mode does the third wheel get its adapter, become visible and gain a
		// city-wheel listener; its adapter is built from one fixed string-array resource.
		if (showThreeItems) {
			areaAdapter = new ArrayWheelAdapter(context, R.array.beijin_province_item);
			areaWheel.setAdapter(areaAdapter);
			areaWheel.setVisibility(View.VISIBLE);
			areaWheel.setCyclic(false);
			// Five visible rows and no wrap-around, the same settings the city and province wheels
			// get below.
			areaWheel.setVisibleItems(5);
			
			cityListener = new NoopWheelListener(this);
			cityWheel.addChangedListener(cityListener);
			
			
		}
		// The city wheel starts with the cities of the first entry in CommonUtils.checkItems, so
		// that list must hold at least one Province; the province listener later replaces this
		// list.
		cityAdapter = new CityWheelAdapter(context, ((Province) CommonUtils.checkItems.get(0)).cities);
		cityWheel.setAdapter(cityAdapter);
		cityWheel.setCyclic(false);
		cityWheel.setVisibleItems(5);
		
		
		
		// The province listener is added before the province adapter and current item are set, so
		// any change notification raised by setCurrentItem below reaches it and fills the city
		// wheel.
		provinceListener = new ProvinceChangeListener(this);
		provinceWheel.addChangedListener(provinceListener);
		
		provinceAdapter = new ProvinceWheelAdapter(context);

		provinceWheel.setAdapter(provinceAdapter);
		provinceWheel.setCyclic(false);
		provinceWheel.setVisibleItems(5);
		
		// Example: "A-B" gives ["A","B"], so the province is looked up by "A" and the listener
		// later looks up the city "B". "A" alone or "" gives one part and falls back to province
		// 0. In "A-B-C", "C" is not used when choosing the province or city. A null argument
		// throws NullPointerException.
		selectedParts = currentArea.split("-");
		if (selectedParts != null && selectedParts.length > 1) {
			// CommonUtils.dataMap maps a province name to its wheel index, and an unknown name
			// selects index 0. The value is cast to Integer, so a value of any other type there
			// throws ClassCastException.
			if (CommonUtils.dataMap.get(selectedParts[0]) != null) {
				provinceWheel.setCurrentItem((Integer) CommonUtils.dataMap.get(selectedParts[0]));
			}else {
				provinceWheel.setCurrentItem(0);
			}
		}else {
			// There is no second part, so the first province is selected.
			provinceWheel.setCurrentItem(0);
		}
		
		
		
		
		
		
	}
	/**
	 * 
	 * @return 返回"省-市"，显示三级时返回"省-市-区"
	 */
	public String getArea(){
		// Joins the wheels' current values with "-": province P and city C give "P-C", or "P-C-A"
		// in three-level mode. The flag is read on every call, so it should still match the value
		// it had when setAreaSelection gave the third wheel its adapter.
		if (showThreeItems) {
			return  provinceWheel.getCurrentItemValue() + "-"+cityWheel.getCurrentItemValue()+"-"+areaWheel.getCurrentItemValue();
		}
		return  provinceWheel.getCurrentItemValue() + "-"+cityWheel.getCurrentItemValue();
	}
	/**
	 * Delegates to the province wheel's current item id, so setAreaSelection must have run first.
	 */
	public String getProvinceId(){
		return provinceWheel.getCurrentItemId();
	}
	/**
	 * Delegates to the city wheel's current item id, which follows the list ProvinceChangeListener
	 * last installed.
	 */
	public String getCityId(){
		return cityWheel.getCurrentItemId();
	}
	/**
	 * Affects the wheel setup only if called before setAreaSelection, while getArea reads the flag
	 * on every call.
	 */
	public void setIsShowThreeItems(boolean showThreeItems){
		this.showThreeItems = showThreeItems;
	}
	
	
	
    /**
     * Index of the province last reported to ProvinceChangeListener; the listener writes it and
     * then uses it to fetch that province's cities. It starts at 0.
     */
    int provinceIndex = 0;
    /**
     * Stored by every constructor and used by setAreaSelection to inflate the layout and build the
     * adapters.
     */
    private Context context;
    
    
    
    /**
     * Thirty-four string-array resource ids in a fixed province order; entry i pairs with row i of
     * cityItemIds.
     */
    private final int[] provinceItemIds = new int[] { R.array.beijin_city,
            R.array.heibei_province_item, R.array.shandong_province_item, R.array.shanghai_city, R.array.guangdong_province_item,
            R.array.anhui_province_item, R.array.fujian_province_item, R.array.gansu_province_item, R.array.guangxi_province_item, R.array.guizhou_province_item,
            R.array.hainan_province_item, R.array.henan_province_item, R.array.heilongjiang_province_item, R.array.hubei_province_item, 
            R.array.hunan_province_item, R.array.jilin_province_item, R.array.jiangsu_province_item , R.array.jiangxi_province_item,
            R.array.liaoning_province_item, R.array.neimenggu_province_item, R.array.ningxia_province_item, R.array.qinghai_province_item,
            R.array.shanxi1_province_item, R.array.shanxi2_province_item, R.array.sichuan_province_item , R.array.tianjin_city, R.array.xizang_province_item,
            R.array.xinjiang_province_item, R.array.yunnan_province_item, R.array.zhejiang_province_item , R.array.chongqing_city, R.array.taiwan_province_item,
            R.array.hongkong_province_item, R.array.aomen_province_item};
    /**
     * Thirty-four rows, one per entry of provinceItemIds and in the same order. Each row lists the
     * string-array resources for that province's cities, and some rows hold a single resource.
     */
    private final int[][] cityItemIds = new int[][] {
            new int[] { R.array.beijin_province_item},
            new int[] { R.array.baodingshi, R.array.handanshi, R.array.cangzhoushi, R.array.xingtaishi, R.array.langfangshi, R.array.chengdeshi, R.array.zhangjiako, R.array.hengshuishi, R.array.qinghuangdao, 
            		R.array.shijiazhuangshi, R.array.tangshanshi},
            new int[] { R.array.jinanshi, R.array.qindaoshi, R.array.ziboshi, R.array.zaozhuangshi, R.array.dongyingshi, R.array.yantaishi, R.array.huaifangshi, R.array.jiningshi, R.array.taianshi, 
            		R.array.weihaishi, R.array.rizhaoshi, R.array.laiwushi, R.array.linyishi, R.array.dezhoushi, R.array.liaochengshi, R.array.binzhoushi, R.array.hezeshi },
            new int[] { R.array.shanghai_province_item },
            new int[] { R.array.shenzhshi, R.array.guangzhoushi, R.array.dongwanshi, R.array.zhuhaishi, R.array.shantoushi, R.array.foshanshi, R.array.chaozhoushi, R.array.jieyangshi, R.array.yunfushi,
            		R.array.meizhoushi, R.array.shanweishi, R.array.heyuanshi, R.array.yangjiangshi, R.array.qingyuanshi, R.array.zhongshanshi, R.array.shaoguanshi, R.array.zhanjiangshi, R.array.zhaoqingshi,
            		R.array.jiangmenshi, R.array.maomingshi, R.array.huizhoushi},
            new int[] { R.array.hefeishi, R.array.wuhushi, R.array.bangfushi, R.array.huainanshi, R.array.anqingshi, R.array.fuyangshi, R.array.bozhoushi, R.array.chaohushi, R.array.liuanshi,
            		R.array.tonglingshi, R.array.maanshanshi, R.array.chuzhoushi, R.array.huangshanshi, R.array.suzhoushi, R.array.huaibeishi },
            new int[] { R.array.fuzhoushi, R.array.longyanshi, R.array.ningdeshi, R.array.xiamenshi, R.array.putianshi, R.array.sanmingshi, R.array.quanzhoushi, R.array.zhangzhoushi, R.array.nanpingshi},
            new int[] { R.array.qingyangshi, R.array.zhangyeshi, R.array.lanzhoushi, R.array.jinchangshi, R.array.baiyinshi, R.array.tianshuishi, R.array.jiuquanshi, R.array.jiayuguanshi, R.array.wuweishi, 
            		R.array.linxiahuizuzizhizhou, R.array.longnanshi, R.array.gannanzangzuzizhizhou, R.array.dingxishi, R.array.pingliangshi},
            new int[] { R.array.liuzhoushi, R.array.guilinshi, R.array.wuzhoushi, R.array.beihaishi, R.array.fangchenggshi, R.array.qinzhoushi, R.array.chongzuoshi, R.array.nanningshi, R.array.guigangshi,
            		R.array.yulinshi, R.array.baiseshi, R.array.hezhoushi, R.array.hechishi, R.array.laibingshi},
            new int[] { R.array.liupanshuishi, R.array.zunyishi, R.array.anshunshi, R.array.tongrenshi, R.array.bijieshi, R.array.guiyangshi, R.array.qianxinanbuyizuzizhizhou, R.array.qiandongnanmiaozutongzuzizhizhou, 
            		R.array.qiannanbuzumiaozuzizhizhou},
            new int[] { R.array.haikoushi, R.array.sanyashi, R.array.wuzhishanshi, R.array.zhanzhoushi, R.array.wenchangshi, R.array.wanningshi, R.array.dongfangshi, R.array.dinganxian, R.array.tunchangxian, 
            		R.array.chengmaixian, R.array.lingaoxian, R.array.baishalizuzizhixian, R.array.lingshuilizuzizhixian, R.array.baotinglizumiaozuzizhixian, R.array.qiongzhonglizumiaozuzizhixian, 
            		R.array.xishaqundao, R.array.nanshaqundao, R.array.zhongshaqundaodedaojiaojiqihaiyu},
            new int[] { R.array.zhengzhoushi, R.array.pingdingshan, R.array.luoyangshi, R.array.shangqiushi, R.array.anyangshi, R.array.sanmenxiashi, R.array.zhoukoushi, R.array.zhumadianshi, R.array.nanyangshi,
            		R.array.xinyangshi, R.array.xinxiangshi, R.array.xuchangshi, R.array.hebishi, R.array.jiaozuoshi, R.array.puyangshi, R.array.luoheshi, R.array.kaifengshi, R.array.jiyuanshi},
            new int[] { R.array.qiqihaershi, R.array.mudanjiangshi, R.array.jiamusishi, R.array.daqingshi, R.array.jixishi, R.array.shuangyashanshi, R.array.yichunshi, R.array.qitaiheshi, R.array.hegangshi,
            		R.array.heiheshi, R.array.suihuashi, R.array.haerbingshi, R.array.daxinganlingdiqu},
            new int[] { R.array.wuhanshi, R.array.huangshi, R.array.shiyanshi, R.array.jingzhoushi, R.array.yichangshi, R.array.xiangfanshi, R.array.ezhoushi, R.array.jingmengshi, R.array.xiaoganshi, R.array.huanggangshi,
            		R.array.xianningshi, R.array.suizhoushi, R.array.enshitujiazumiaozuzizhizhou, R.array.qianjiangshi, R.array.xiantaoshi },
            new int[] { R.array.changshashi, R.array.zhuzhoushi, R.array.xiangtanshi, R.array.hengyangshi, R.array.shaoyangshi, R.array.yongzhoushi, R.array.huaihuashi, R.array.yueyangshi, R.array.zhangjiajieshi,
            		R.array.yiyangshi, R.array.changdeshi, R.array.loudishi, R.array.chenzhoushi, R.array.xiangxitujiazuzizhizhou},
            new int[] { R.array.jilinshi, R.array.sipingshi, R.array.liaoyuanshi, R.array.tonghuashi, R.array.baishanshi, R.array.changchunshi, R.array.songyuanshi, R.array.baichengshi, R.array.yanbianchaoxianzizhizhou },
            new int[] { R.array.nanjingshi, R.array.suzhoushi, R.array.changzhoushi, R.array.wuxishi, R.array.xuzhoushi, R.array.nantongshi, R.array.suqianshi, R.array.lianyungangshi, R.array.huaianshi, R.array.yanchengshi,
            		R.array.yangzhoushi, R.array.zhengjiangshi, R.array.taizhoushi },
            new int[] { R.array.nanchangshi, R.array.shangraoshi, R.array.jiujiangshi, R.array.pingxiangshi, R.array.xinyushi, R.array.yingtanshi, R.array.ganzhoushi, R.array.yichunshi, R.array.jingdezhenshi,
            		R.array.jianshi, R.array.fuzhoushi },
            new int[] { R.array.shenyangshi, R.array.dalianshi, R.array.anshanshi, R.array.fushunshi, R.array.benxishi, R.array.dandongshi, R.array.chaoyangshi, R.array.huludaoshi, R.array.jinzhongshi, R.array.yingkoushi,
            		R.array.fuxinshi, R.array.liaoyangshi, R.array.panjingshi, R.array.tielingshi },
            new int[] { R.array.baotoushi, R.array.wuhaishi, R.array.chifengshi, R.array.tongliaoshi, R.array.eerduosshi, R.array.hulunbeiershi, R.array.bayannaoershi, R.array.wulanchabushi, R.array.xinganmengshi,
            		R.array.xilinguolemengshi, R.array.alashanmengshi, R.array.huhehaoteshi },
            new int[] { R.array.yinchuanshi, R.array.shizuishanshi, R.array.wuzhongshi, R.array.guyuanshi, R.array.zhongweishi },
            new int[] { R.array.xiningshi, R.array.haidongdiqu, R.array.haibeizangzuzizhizhou, R.array.huangnanzangzuzizhizhou, R.array.guoluozangzuzizhizhou, R.array.meishanshi },
            new int[] { R.array.taiyuanshi, R.array.datongshi, R.array.yangquanshi, R.array.changzhishi, R.array.jinchengshi, R.array.shuozhoushi, R.array.jinzhongshi, R.array.yunchengshi, R.array.xinzhoushi,
            		R.array.linfenshi, R.array.lvliangshi },
            new int[] { R.array.xianshi, R.array.baojishi, R.array.xianyangshi, R.array.weinanshi, R.array.tongchuanshi, R.array.yananshi, R.array.yulinshi, R.array.hanzhongshi, R.array.ankangshi, R.array.baihexian },
            new int[] { R.array.chengdeshi, R.array.zigongshi, R.array.panzhihuashi, R.array.luzhoushi, R.array.deyangshi,
            		R.array.mianyangshi, R.array.suiningshi, R.array.neijiangshi, R.array.meishanshi, R.array.guanganshi, R.array.dazhoushi, R.array.yaanshi, R.array.bazhongshi, R.array.ziyangshi,
            		R.array.guangyuanshi, R.array.suiningshi, R.array.neijiangshi, R.array.leshanshi, R.array.nanchongshi, R.array.yibinshi, R.array.abazangzuqiangzuzizhizhou, R.array.liangshanlinzuzizhizhou },
            new int[] { R.array.tianjin_province_item},
            new int[] { R.array.changdudiqu, R.array.linzhidiqu, R.array.shannnadiqu, R.array.rikezediqu, R.array.naqudiqu, R.array.alidiqu, R.array.lasashi },
            new int[] { R.array.kelamayishi, R.array.tulufandiqu, R.array.hamidiqu, R.array.akesudiqu, R.array.keshendiqu,
            		R.array.hetiandiqu, R.array.bazhongshi, R.array.changjihuizuzizhizhou, R.array.shihezishi, R.array.yilihasakezizhizhou,
            		R.array.wulumuqishi, R.array.aletaidiqu, R.array.changjihuizuzizhizhou, R.array.boertalamenghuzizhizhou,
            		R.array.bayinguolengmengguzizhizhou, R.array.kezilesukeerkezizizhizhou, R.array.yilihasakezizhizhou, R.array.tachengdiqu,
            		R.array.alaershi, R.array.tumushukeshi, R.array.wujiaqushi},
            new int[] { R.array.kunmingshi, R.array.qujingshi, R.array.yuxishi, R.array.baoshanshi, R.array.shaotong, R.array.lijiang, R.array.xishuangbannataizuzizhizhou, R.array.dehongtaizujingpozuzizhizohu, R.array.nujianglilizuzizhizhou,
            		R.array.diqingzangzuzizhizhou, R.array.puershi, R.array.lincangshi, R.array.chuxionglinzuzizhizhou, R.array.dalishibaizuzizhizohu, R.array.honghehanizulingzuzizhizhou,
            		R.array.wenshanzhuangzumiaozuzizhizhou},
            new int[] { R.array.hangzhoushi, R.array.ningboshi, R.array.wenzhoushi, R.array.jiaxingshi, R.array.huzhoushi, R.array.shaoxingshi, R.array.jinhuashi, R.array.quzhoushi, R.array.zhoushanshi,
            		R.array.taizhoushi, R.array.lishuishi},
            new int[] { R.array.chongqing_province_item},
            new int[] { R.array.taibeishi, R.array.tainanxian, R.array.gaoxiongshi, 
            		R.array.jilongshi, R.array.xinzhushi, R.array.taizhongshi,R.array.miaolixian,R.array.zhanghuaxian,R.array.nantouxian,R.array.yunlinxian,R.array.jiayixian,
            		R.array.pingdongxian,R.array.taidongxian,R.array.hualianxian,R.array.penghuxian, R.array.yilanxian, R.array.taoyuanxian},
            new int[] { R.array.hongkong_province_item},
            new int[] { R.array.aomen_province_item}};
    
  
    

  
}
