/*
 * Shows the details of one finance product as a scrolling list of label and description rows, with
 * an agreement checkbox and an apply button. The product is picked by the "title" extra, or by the
 * saved title after a restore. That title is the key into a map of hard-coded lists that initData
 * fills. onCreate runs initView, initData and initEvent in that order, so the lists exist before
 * the adapter reads the title's list. A "type" extra of 2 hides the agreement area and the apply
 * button. Applying forwards the incoming intent's extras to the loan screen.
 */
package com.rensafen.o2o.ui.module.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.common.WebViewActivity;
import com.rensafen.o2o.ui.module.finance.loan.LoanActivity;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;
import com.rensafen.o2o.ui.widget.XButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen reads its state from the launching intent: "title" picks the list and the screen
 * heading, and "type" picks whether the apply path is shown.
 */
public class FinanceDetailsActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_apply)
    XButton btn_apply;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;
    @BindView(R.id.frame_agree)
    View frame_agree;

    /**
     * Built in initEvent over the single list for mTitle; the other lists in mData are never
     * displayed.
     */
    private HFCommonAdapter mAdapter;
    /**
     * Keyed by product name, with each list held in display order; initData puts one list per key,
     * so calling it again would replace the lists rather than append.
     */
    private Map<String, List<Item>> mData = new HashMap<>();
    /**
     * Holds the title from the intent or the restored bundle; it can be null if the intent lacks a
     * "title" extra.
     */
    private String mTitle = "";
    /**
     * Passed to WebViewActivity when the protocol link is tapped.
     */
    private final String PROTOCOL_URL = "http://loan.example/resources/admin/apps/static/note.jsp";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_details);

        // After process death or recreation the bundle carries the title written in
        // onSaveInstanceState, so the same product list is shown again.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
        } else {
            mTitle = getIntent().getStringExtra("title");
        }
        // getIntExtra defaults to 0, so an intent without "type" shows both the agreement area and
        // the button; only exactly 2 hides them.
        frame_agree.setVisibility(getIntent().getIntExtra("type", 0) == 2 ? View.GONE : View.VISIBLE);
        btn_apply.setVisibility(getIntent().getIntExtra("type", 0) == 2 ? View.GONE : View.VISIBLE);
        // The order matters: initEvent calls mData.get(mTitle), which returns null if it runs
        // before initData has filled the map.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setMidTitle(mTitle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is 1dp converted to pixels and drawn in the background color.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1f), ResourceUtils.getColor(R.color.background)));
    }

    /**
     * 金融产品 数据
     */
    public void initData() {
        //消费贷
        List<Item> consume = new ArrayList<>();
        // Each Item pairs a label, shown in tv_title, with its description, shown in tv_describe,
        // and rows appear in the order they are added.
        consume.add(new Item("产品介绍:", "消费贷是针对具有装修、购房、购车、旅游、留学等改善生活质量需求的示例控股业主或其它优质借款人，按照还款能力给予个人授信额度的贷款。"));
        consume.add(new Item("受理条件:", "有房产、资产净值大于贷款额度、征信良好的示例控股业主;公务员、教师、医生等政府机关或事业单位员工;大型国企、境内外上市公司正式员工。"));
        consume.add(new Item("还款方式:", "按月或按季度或按半年还款。"));
        consume.add(new Item("担保方式:", "房产抵押、自然人保证、信用等。"));
        // The embedded \n splits this description into two lines within one row, one line for each
        // group of applicants.
        consume.add(new Item("资料清单:", "授薪人士：身份证、户口、婚姻证明、征信报告、工作证明、银行流水、资产证明；\n" +
                "自雇人士：身份证、户口、婚姻证明、征信报告、银行流水、资产证明、企业经营证照、税票、对公银行流水、销售凭据。"));
        consume.add(new Item("适用群体:", "有装修住宅、购车、旅游、留学、就医、大宗消费等需求的客户群体。"));
        consume.add(new Item("贷款额度:", "≤100万元"));
        consume.add(new Item("期　　限:", "≤36个月"));
        consume.add(new Item("年化利率:", "0-10%"));
        consume.add(new Item("特　　点:", "利率低、申请手续简便、放款快捷。"));
        // The key must match the incoming title exactly, full-width characters included, or no
        // list is found for that screen.
        mData.put("消费贷", consume);

        //普惠贷
        List<Item> inclusive = new ArrayList<>();
        inclusive.add(new Item("产品介绍:", "普惠贷是向符合条件的个人发放的、以其本人或配偶名下房产抵押担保的、用于其本人及家庭具有明确合法合规用途的人民币贷款。"));
        inclusive.add(new Item("受理条件:", "借款人是具有完全民事行为能力的中华人民共和国公民；年龄在18-60周岁范围内；近两年征信连续逾期不超过4次、累计不超过20次；不存在被执行或诉讼、违法违规、被限制消费等情形。"));
        inclusive.add(new Item("还款方式:", "短期借款为按月付息到期还本；中长期借款为等本等息。"));
        inclusive.add(new Item("担保方式:", "抵押"));
        inclusive.add(new Item("适用群体:", "有生产经营或教育、装修、购车等大宗消费需求的客户群体。"));
        inclusive.add(new Item("期　　限:", "3、6、12个月（短期）； 36、60个月（中长期）。"));
        inclusive.add(new Item("利　　率:", "1.3-1.5%"));
        inclusive.add(new Item("资料清单:", "身份证、户口本、婚姻证明、征信报告、房产证、营业执照（如有）。"));
        inclusive.add(new Item("特　　点:", "利率低、申请手续简便、放款快捷。"));
        mData.put("普惠贷", inclusive);

        //车位贷
        List<Item> carPort = new ArrayList<>();
        carPort.add(new Item("产品介绍:", "车位贷是针对购买车位自用的客户给予一定授信额度，在贷款年限内分期偿还贷款本金的信用贷款。"));
        carPort.add(new Item("受理条件:", "工作、收入稳定，信用记录良好的购房客户。"));
        carPort.add(new Item("还款方式:", "半年、季度、月归还借款本金。"));
        carPort.add(new Item("适用群体:", "购买我司准入楼盘车位的业主。"));
        carPort.add(new Item("期　　限:", "≤36个月"));
        carPort.add(new Item("利　　率:", "7-8%"));
        carPort.add(new Item("资料清单:", "身份证、征信报告、购房证明、车位购置协议。"));
        carPort.add(new Item("特　　点:", "纯信用、手续简单、最低至“0”利率、放款快捷。"));
        mData.put("车位贷", carPort);

        //接力贷
        List<Item> relayBlank = new ArrayList<>();
        relayBlank.add(new Item("产品介绍:", "接力贷是针对拥有银行金卡或白金卡等较高授信额度或在业如基金公司购买了理财产品的优质客户发放的信用贷款。"));
        relayBlank.add(new Item("受理条件:", "征信记录良好，在银行有较高信用卡授信额度或在业如基金公司购买了理财产品的客户。"));
        relayBlank.add(new Item("还款方式:", "按月或季度还款"));
        relayBlank.add(new Item("担保方式:", "信用"));
        relayBlank.add(new Item("资料清单:", "身份证、工作证明、银行信用卡账单、征信报告、理财产品认购协议等。"));
        relayBlank.add(new Item("适用群体:", "实力较强、信用记录良好、有临时资金需求的客户。"));
        relayBlank.add(new Item("贷款额度:", "≤30万元"));
        relayBlank.add(new Item("期　　限:", "≤12个月"));
        relayBlank.add(new Item("利　　率:", "10%"));
        relayBlank.add(new Item("特　　点:", "利率低、申请手续简便、放款快捷。"));
        mData.put("接力贷", relayBlank);

        //助业贷
        List<Item> help = new ArrayList<>();
        help.add(new Item("产品介绍:", "助业贷是针对持续经营三年以上(或实际经营五年以上)的小微企业发放的短期流动资金贷款。"));
        help.add(new Item("受理条件:", "成立三年及以上(或实际经营五年以上)，经营正常、管理规范的小微企业。"));
        help.add(new Item("还款方式:", "按月等额本息或按计划还款。"));
        help.add(new Item("担保方式:", "房产抵押、设备抵押、应收账款抵押、股权质押、发明专利权质押、动产质押、仓单质押、企业或自然人保证等。"));
        help.add(new Item("适用群体:", "符合授信条件，需要临时周转或扩大生产规模的小微企业。"));
        help.add(new Item("贷款额度:", "≤100万元"));
        help.add(new Item("期　　限:", "≤12个月"));
        help.add(new Item("利　　率:", "10%"));
        help.add(new Item("特　　点:", "利率低、担保方式灵活、放款快捷。"));
        mData.put("助业贷", help);

        //二手贷
        List<Item> secondBlank = new ArrayList<>();
        secondBlank.add(new Item("产品介绍:", "二手贷是二手房交易过程中为归还交易房屋在银行的按揭贷款，达成二手房交易条件，向二手房交易中的买方或卖方发放的信用贷款，或向申请公积金转按揭贷款客户发放的信用贷款。"));
        secondBlank.add(new Item("受理条件:", "1、银行或公积金中心出具的审批批复；\n" +
                "2、买卖交易背景真实，交易房产无冻结或司法查封。"));
        secondBlank.add(new Item("还款方式:", "银行或公积金中心按揭贷款发放后一次性偿还。"));
        secondBlank.add(new Item("适用群体:", "二手房交易或公积金转按揭客户。"));
        secondBlank.add(new Item("期　　限:", "≤12个月"));
        secondBlank.add(new Item("资料清单:", "身份证、户口、婚姻证明、征信报告、工作证明、银行流水、资产证明、银行或公积金中心审批批复、房交所查询证明(交易房产无司法冻结或查封记录)、委托公证书原件。"));
        secondBlank.add(new Item("特　　点:", "申请简便、无抵押、利率低、放款快。"));
        // Added after the features row, so for this product the rate is the last row shown.
        secondBlank.add(new Item("利　　率:", "8-9%"));
        mData.put("二手贷", secondBlank);

        //转贷通
        List<Item> overLoan = new ArrayList<>();
        overLoan.add(new Item("产品介绍:", "转贷通是针对我司存量优质客户再次授信业务。"));
        overLoan.add(new Item("受理条件:", "持续经营三年以上、管理规范、经营正常、信用记录良好且无司法纠纷、执行记录的中型及以上企业。"));
        overLoan.add(new Item("还款方式:", "按月付息，按还款计划还本。"));
        overLoan.add(new Item("适用群体:", "符合授信条件的制造业、房地产开发业、建筑业、商贸流通业、服务业等行业客户。"));
        overLoan.add(new Item("额　　度:", "100万元~3000万元"));
        overLoan.add(new Item("期　　限:", "1个月~12个月"));
        overLoan.add(new Item("特　　点:", "额度低、手续简单、利率低、授信期内最快1天放款"));
        mData.put("转贷通", overLoan);

        //联保通
        List<Item> relateInsure = new ArrayList<>();
        relateInsure.add(new Item("产品介绍:", "联保通是指借款人不能提供足额的抵质押担保措施，由我公司准入的担保公司提供连带责任担保，我公司向借款人发放的贷款，该类贷款由我公司和担保公司共同对客户进行贷前调查和贷后管理。"));
        relateInsure.add(new Item("受理条件:", "持续经营三年以上、既符合我公司贷款条件、更符合担保公司贷款条件的企业。"));
        relateInsure.add(new Item("还款方式:", "按月付息，按分期还款计划还。"));
        relateInsure.add(new Item("适用群体:", "经营情况良好但保证条件较弱的客户或担保公司推荐的客户。"));
        relateInsure.add(new Item("额　　度:", "100万元~1000万元"));
        relateInsure.add(new Item("期　　限:", "1个月~12个月"));
        relateInsure.add(new Item("特　　点:", "无抵押、纯担保、额度高、放款快。"));
        mData.put("联保通", relateInsure);

        //链贷通
        List<Item> linkLoan = new ArrayList<>();
        linkLoan.add(new Item("产品介绍:", "链贷通是指我公司通过与核心企业和上游供应商签定协议，以上游供应商在核心企业的应收帐款作质押，向上游供应商提供的贷款。"));
        linkLoan.add(new Item("受理条件:", "以优质房地产企业或其它制造企业为核心、对信用评级较高、上游企业管理规范，且愿意配合的核心企业的上游供应商给予应收帐款质押贷款。"));
        linkLoan.add(new Item("还款方式:", "按月等额本息或按计划还款。"));
        linkLoan.add(new Item("担保方式:", "信用"));
        linkLoan.add(new Item("适用群体:", "核心企业的上游供应商"));
        linkLoan.add(new Item("额　　度:", "100万元~1000万元"));
        linkLoan.add(new Item("期　　限:", "1个月~12个月"));
        linkLoan.add(new Item("特　　点:", "应收账款质押、利率低、放款快。"));
        mData.put("链贷通", linkLoan);

        //商票通
        List<Item> note = new ArrayList<>();
        note.add(new Item("产品介绍:", "商票通是指对符合我公司授信条件的企业，以书函的形式(或在票据上记载的承诺)承诺为其签发的商业承兑汇票办理贴现，即给予保贴额度的一种授信业务。"));
        note.add(new Item("受理条件:", "银行评级A+及以上的企业；近三年按期偿还贷款本息，且无其他对金融机构的违约行为；经营管理水平和经济效益居同行业先进地位；满足我公司担保条件的企业。"));
        note.add(new Item("还款方式:", "贴现时支付贴现利息，票据到期，见票付款"));
        note.add(new Item("适用群体:", "在商业银行有授信余额、评级较高、资信较好，且在我司有授信额度的客户。"));
        note.add(new Item("保贴额度:", "100万元~3000万元"));
        note.add(new Item("单笔额度:", "≤200万元"));
        note.add(new Item("授信期限:", "12个月"));
        note.add(new Item("商票期限:", "1个月~6个月"));
        note.add(new Item("特　　点:", "变现能力强、贴现率低、使用效率高。"));
        // Ten products are registered in all; a title outside these keys leaves the adapter with a
        // null list.
        mData.put("商票通", note);
    }

    public void initEvent() {
        // The adapter receives the list for the current title only, inflating
        // item_finance_details_content for each Item.
        mAdapter = new HFCommonAdapter<Item>(getContext(), mData.get(mTitle), R.layout.item_finance_details_content) {
            @Override
            public void convert(ViewHolder holder, Item t, int i) {
                holder.setText(R.id.tv_title, t.title);
                holder.setText(R.id.tv_describe, t.describe);
            }
        };
        // Setting the adapter here, after initView has set the layout manager, lets the list lay
        // out as soon as it has data.
        mRecyclerView.setAdapter(mAdapter);

        // The checks run in a fixed order: first login, then the agreement, and only then the loan
        // screen.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user info means the user is not logged in, so the login screen opens and
                // the checkbox state is ignored. The agreement check that follows is skipped when
                // type is 2, matching the hidden checkbox in onCreate.
                if (UserAccount.getUserInfo() == null) {
                    startActivity(LoginActivity.class);
                } else if (!cb_agree.isChecked() && (getIntent().getIntExtra("type", 0) != 2)) {
                    ToastUtils.showShortToast(getContext(), "请阅读并勾选客户信息授权同意书");
                } else {
                    // Reusing the incoming intent with a new target class carries every extra,
                    // including "title" and "type", to LoanActivity without copying each one.
                    Intent intent = getIntent();
                    intent.setClass(getContext(), LoanActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Bound by ButterKnife to the protocol text view; the switch handles only that one id.
     */
    @OnClick({R.id.tv_protocol})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol:
                // Opens the agreement page in the in-app web view, with the "need_func_share" flag
                // set to false.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("browser_url", PROTOCOL_URL);
                intent.putExtra("need_func_share", false);
                startActivity(intent);
                break;
        }
    }

    /**
     * Saves the title that onCreate reads back, so a recreated screen restores the same product.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putString("title", mTitle);
    }

    /**
     * A row of the details list, pairing a label and its text; it is a non-static inner class, so
     * each instance is created inside this activity.
     */
    public class Item {
        public String title;
        public String describe;

        /**
         * Both values are stored as given and read directly by the adapter's convert.
         */
        public Item(String title, String describe) {
            this.title = title;
            this.describe = describe;
        }
    }
}
