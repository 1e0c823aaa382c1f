/*
 * Shows one loan product's details as label/description rows in a RecyclerView, with a button that
 * leads on to an application screen. onCreate reads the title, first from saved state and
 * otherwise from the launching intent, then builds the views, fills an in-memory map with every
 * product's rows, and binds the list for that title. The title is the shared state: it sets the
 * toolbar text, picks the map entry, and is saved so recreation shows the same product. The apply
 * button reuses this screen's intent to start LoanActivity, and this screen closes once that
 * returns RESULT_OK.
 */
package com.bradenia.xfsgloansdk.module.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.LoanUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseActivity;
import com.bradenia.xfsgloansdk.common.HFCommonAdapter;
import com.bradenia.xfsgloansdk.common.RecycleViewDivider;
import com.bradenia.xfsgloansdk.common.ViewHolder;
import com.bradenia.xfsgloansdk.module.finance.loan.LoanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 金融详情
 */
public class FinanceDetailsActivity extends LoanSdkBaseActivity {
    private RecyclerView recyclerView;
    /**
     * Product name to its ordered rows. It is filled only by initData, and setupAdapter looks it
     * up with title as the key.
     */
    private Map<String, List<FinanceItem>> detailsByType = new HashMap<>();
    private HFCommonAdapter adapter;
    /**
     * Both the toolbar text and the lookup key into detailsByType, so it must equal one of the
     * names put in initData for a list to be found.
     */
    private String title = "";
    /**
     * Tags the LoanActivity launch so onActivityResult can tell its result apart; it is compared
     * as this.requestCode because that method's parameter has the same name.
     */
    private final int requestCode = 1001;
    private Button applyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loansdk_finance_details);
        // A non-null bundle means the activity is being recreated, so the title saved by
        // onSaveInstanceState takes precedence over the intent extra.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
        } else {
            title = getIntent().getStringExtra("title");
        }

        // Order matters: initViews sets the fields the next call uses, and initData must fill the
        // map before setupAdapter reads from it.
        initViews();
        setupRecyclerView();
        initData();
        setupAdapter();
    }

    private void initViews() {
        recyclerView = (RecyclerView) this.findView(R.id.recyclerView);
        applyButton = (Button) this.findView(R.id.btn_apply);
    }

    private void setupRecyclerView() {
        // title is already read in onCreate before this runs, so the toolbar shows the product
        // name.
        setToolbarTitle(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));

        // The divider gets its thickness as 1dp converted to pixels for this screen's density, and
        // its colour from the background colour resource.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivityContext(),
                Integer.MIN_VALUE,
                LoanUtils.dpToPx(this, 1.0F), LoanUtils.getColor(this, R.color.loansdk_background)));
    }

    /**
     * Builds one ArrayList per product, keyed by its name. Insertion order is display order, and
     * the rows differ by product; for example, 普惠贷 has no 贷款额度 row and 转贷通 has no 担保方式 row. The
     * ten keys are all distinct, so no entry overwrites another.
     */
    public void initData() {

        List<FinanceItem> data0 = new ArrayList<>();
        data0.add(new FinanceItem("产品介绍:", "消费贷是针对具有装修、购房、购车、旅游、留学等改善生活质量需求的示例置业业主或其它优质借款人，按照还款能力给予个人授信额度的贷款。"));
        data0.add(new FinanceItem("受理条件:", "有房产、资产净值大于贷款额度、征信良好的示例置业业主;公务员、教师、医生等政府机关或事业单位员工;大型国企、境内外上市公司正式员工。"));
        data0.add(new FinanceItem("还款方式:", "按月或按季度或按半年还款。"));
        data0.add(new FinanceItem("担保方式:", "房产抵押、自然人保证、信用等。"));
        data0.add(new FinanceItem("资料清单:", "授薪人士：身份证、户口、婚姻证明、征信报告、工作证明、银行流水、资产证明；\n自雇人士：身份证、户口、婚姻证明、征信报告、银行流水、资产证明、企业经营证照、税票、对公银行流水、销售凭据。"));
        data0.add(new FinanceItem("适用群体:", "有装修住宅、购车、旅游、留学、就医、大宗消费等需求的客户群体。"));
        data0.add(new FinanceItem("贷款额度:", "≤100万元"));
        data0.add(new FinanceItem("期　　限:", "≤36个月"));
        data0.add(new FinanceItem("年化利率:", "0-10%"));
        data0.add(new FinanceItem("特　　点:", "利率低、申请手续简便、放款快捷。"));
        // The key is the exact string the incoming title has to match; for example, a title of
        // "消费贷" selects these ten rows.
        detailsByType.put("消费贷", data0);

        List<FinanceItem> data1 = new ArrayList<>();
        data1.add(new FinanceItem("产品介绍:", "普惠贷是向符合条件的个人发放的、以其本人或配偶名下房产抵押担保的、用于其本人及家庭具有明确合法合规用途的人民币贷款。"));
        data1.add(new FinanceItem("受理条件:", "借款人是具有完全民事行为能力的中华人民共和国公民；年龄在18-60周岁范围内；近两年征信连续逾期不超过4次、累计不超过20次；不存在被执行或诉讼、违法违规、被限制消费等情形。"));
        data1.add(new FinanceItem("还款方式:", "短期借款为按月付息到期还本；中长期借款为等本等息。"));
        data1.add(new FinanceItem("担保方式:", "抵押"));
        data1.add(new FinanceItem("适用群体:", "有生产经营或教育、装修、购车等大宗消费需求的客户群体。"));
        data1.add(new FinanceItem("期　　限:", "3、6、12个月（短期）； 36、60个月（中长期）。"));
        data1.add(new FinanceItem("利　　率:", "1.3-1.5%"));
        data1.add(new FinanceItem("资料清单:", "身份证、户口本、婚姻证明、征信报告、房产证、营业执照（如有）。"));
        data1.add(new FinanceItem("特　　点:", "利率低、申请手续简便、放款快捷。"));
        detailsByType.put("普惠贷", data1);

        List<FinanceItem> data2 = new ArrayList<>();
        data2.add(new FinanceItem("产品介绍:", "车位贷是针对购买车位自用的客户给予一定授信额度，在贷款年限内分期偿还贷款本金的信用贷款。"));
        data2.add(new FinanceItem("受理条件:", "工作、收入稳定，信用记录良好的购房客户。"));
        data2.add(new FinanceItem("还款方式:", "半年、季度、月归还借款本金。"));
        data2.add(new FinanceItem("适用群体:", "购买我司准入楼盘车位的业主。"));
        data2.add(new FinanceItem("期　　限:", "≤36个月"));
        data2.add(new FinanceItem("利　　率:", "7-8%"));
        data2.add(new FinanceItem("资料清单:", "身份证、征信报告、购房证明、车位购置协议。"));
        data2.add(new FinanceItem("特　　点:", "纯信用、手续简单、最低至“0”利率、放款快捷。"));
        detailsByType.put("车位贷", data2);

        List<FinanceItem> data3 = new ArrayList<>();
        data3.add(new FinanceItem("产品介绍:", "接力贷是针对拥有银行金卡或白金卡等较高授信额度或在业如基金公司购买了理财产品的优质客户发放的信用贷款。"));
        data3.add(new FinanceItem("受理条件:", "征信记录良好，在银行有较高信用卡授信额度或在业如基金公司购买了理财产品的客户。"));
        data3.add(new FinanceItem("还款方式:", "按月或季度还款"));
        data3.add(new FinanceItem("担保方式:", "信用"));
        data3.add(new FinanceItem("资料清单:", "身份证、工作证明、银行信用卡账单、征信报告、理财产品认购协议等。"));
        data3.add(new FinanceItem("适用群体:", "实力较强、信用记录良好、有临时资金需求的客户。"));
        data3.add(new FinanceItem("贷款额度:", "≤30万元"));
        data3.add(new FinanceItem("期　　限:", "≤12个月"));
        data3.add(new FinanceItem("利　　率:", "10%"));
        data3.add(new FinanceItem("特　　点:", "利率低、申请手续简便、放款快捷。"));
        detailsByType.put("接力贷", data3);

        List<FinanceItem> data4 = new ArrayList<>();
        data4.add(new FinanceItem("产品介绍:", "助业贷是针对持续经营三年以上(或实际经营五年以上)的小微企业发放的短期流动资金贷款。"));
        data4.add(new FinanceItem("受理条件:", "成立三年及以上(或实际经营五年以上)，经营正常、管理规范的小微企业。"));
        data4.add(new FinanceItem("还款方式:", "按月等额本息或按计划还款。"));
        data4.add(new FinanceItem("担保方式:", "房产抵押、设备抵押、应收账款抵押、股权质押、发明专利权质押、动产质押、仓单质押、企业或自然人保证等。"));
        data4.add(new FinanceItem("适用群体:", "符合授信条件，需要临时周转或扩大生产规模的小微企业。"));
        data4.add(new FinanceItem("贷款额度:", "≤100万元"));
        data4.add(new FinanceItem("期　　限:", "≤12个月"));
        data4.add(new FinanceItem("利　　率:", "10%"));
        data4.add(new FinanceItem("特　　点:", "利率低、担保方式灵活、放款快捷。"));
        detailsByType.put("助业贷", data4);

        List<FinanceItem> data5 = new ArrayList<>();
        data5.add(new FinanceItem("产品介绍:", "二手贷是二手房交易过程中为归还交易房屋在银行的按揭贷款，达成二手房交易条件，向二手房交易中的买方或卖方发放的信用贷款，或向申请公积金转按揭贷款客户发放的信用贷款。"));
        data5.add(new FinanceItem("受理条件:", "1、银行或公积金中心出具的审批批复；\n2、买卖交易背景真实，交易房产无冻结或司法查封。"));
        data5.add(new FinanceItem("还款方式:", "银行或公积金中心按揭贷款发放后一次性偿还。"));
        data5.add(new FinanceItem("适用群体:", "二手房交易或公积金转按揭客户。"));
        data5.add(new FinanceItem("期　　限:", "≤12个月"));
        data5.add(new FinanceItem("资料清单:", "身份证、户口、婚姻证明、征信报告、工作证明、银行流水、资产证明、银行或公积金中心审批批复、房交所查询证明(交易房产无司法冻结或查封记录)、委托公证书原件。"));
        data5.add(new FinanceItem("特　　点:", "申请简便、无抵押、利率低、放款快。"));
        // In this list the rate row comes after 特点, so on screen it shows last for this product.
        data5.add(new FinanceItem("利　　率:", "8-9%"));
        detailsByType.put("二手贷", data5);

        List<FinanceItem> data6 = new ArrayList<>();
        data6.add(new FinanceItem("产品介绍:", "转贷通是针对我司存量优质客户再次授信业务。"));
        data6.add(new FinanceItem("受理条件:", "持续经营三年以上、管理规范、经营正常、信用记录良好且无司法纠纷、执行记录的中型及以上企业。"));
        data6.add(new FinanceItem("还款方式:", "按月付息，按还款计划还本。"));
        data6.add(new FinanceItem("适用群体:", "符合授信条件的制造业、房地产开发业、建筑业、商贸流通业、服务业等行业客户。"));
        data6.add(new FinanceItem("额　　度:", "100万元~3000万元"));
        data6.add(new FinanceItem("期　　限:", "1个月~12个月"));
        data6.add(new FinanceItem("特　　点:", "额度低、手续简单、利率低、授信期内最快1天放款"));
        detailsByType.put("转贷通", data6);

        List<FinanceItem> data7 = new ArrayList<>();
        data7.add(new FinanceItem("产品介绍:", "联保通是指借款人不能提供足额的抵质押担保措施，由我公司准入的担保公司提供连带责任担保，我公司向借款人发放的贷款，该类贷款由我公司和担保公司共同对客户进行贷前调查和贷后管理。"));
        data7.add(new FinanceItem("受理条件:", "持续经营三年以上、既符合我公司贷款条件、更符合担保公司贷款条件的企业。"));
        data7.add(new FinanceItem("还款方式:", "按月付息，按分期还款计划还。"));
        data7.add(new FinanceItem("适用群体:", "经营情况良好但保证条件较弱的客户或担保公司推荐的客户。"));
        data7.add(new FinanceItem("额　　度:", "100万元~1000万元"));
        data7.add(new FinanceItem("期　　限:", "1个月~12个月"));
        data7.add(new FinanceItem("特　　点:", "无抵押、纯担保、额度高、放款快。"));
        detailsByType.put("联保通", data7);

        List<FinanceItem> data8 = new ArrayList<>();
        data8.add(new FinanceItem("产品介绍:", "链贷通是指我公司通过与核心企业和上游供应商签定协议，以上游供应商在核心企业的应收帐款作质押，向上游供应商提供的贷款。"));
        data8.add(new FinanceItem("受理条件:", "以优质房地产企业或其它制造企业为核心、对信用评级较高、上游企业管理规范，且愿意配合的核心企业的上游供应商给予应收帐款质押贷款。"));
        data8.add(new FinanceItem("还款方式:", "按月等额本息或按计划还款。"));
        data8.add(new FinanceItem("担保方式:", "信用"));
        data8.add(new FinanceItem("适用群体:", "核心企业的上游供应商"));
        data8.add(new FinanceItem("额　　度:", "100万元~1000万元"));
        data8.add(new FinanceItem("期　　限:", "1个月~12个月"));
        data8.add(new FinanceItem("特　　点:", "应收账款质押、利率低、放款快。"));
        detailsByType.put("链贷通", data8);

        List<FinanceItem> data9 = new ArrayList<>();
        data9.add(new FinanceItem("产品介绍:", "商票通是指对符合我公司授信条件的企业，以书函的形式(或在票据上记载的承诺)承诺为其签发的商业承兑汇票办理贴现，即给予保贴额度的一种授信业务。"));
        data9.add(new FinanceItem("受理条件:", "银行评级A+及以上的企业；近三年按期偿还贷款本息，且无其他对金融机构的违约行为；经营管理水平和经济效益居同行业先进地位；满足我公司担保条件的企业。"));
        data9.add(new FinanceItem("还款方式:", "贴现时支付贴现利息，票据到期，见票付款"));
        data9.add(new FinanceItem("适用群体:", "在商业银行有授信余额、评级较高、资信较好，且在我司有授信额度的客户。"));
        data9.add(new FinanceItem("保贴额度:", "100万元~3000万元"));
        data9.add(new FinanceItem("单笔额度:", "≤200万元"));
        data9.add(new FinanceItem("授信期限:", "12个月"));
        data9.add(new FinanceItem("商票期限:", "1个月~6个月"));
        data9.add(new FinanceItem("特　　点:", "变现能力强、贴现率低、使用效率高。"));
        detailsByType.put("商票通", data9);

    }

    /**
     * Binds only the list whose key equals title; HashMap.get returns null when no key matches.
     */
    public void setupAdapter() {
        adapter = new HFCommonAdapter<FinanceItem>(getActivityContext(), detailsByType.get(title), R.layout.item_loansdk_finance_details_content) {
            @Override
            public void convert(ViewHolder holder, FinanceItem item, int position) {
                holder.setText(R.id.tv_title, item.title);
                holder.setText(R.id.tv_describe, item.description);
            }
        };
        recyclerView.setAdapter(adapter);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getIntent returns this activity's own Intent, so its extras, including "title",
                // go to LoanActivity unchanged. setClass then rewrites that same object's target
                // component.
                Intent intent = FinanceDetailsActivity.this.getIntent();
                intent.setClass(FinanceDetailsActivity.this.getActivityContext(),
                        LoanActivity.class);
                // The result arrives in onActivityResult under requestCode 1001.
                FinanceDetailsActivity.this.startActivityForResult(intent, FinanceDetailsActivity.this.requestCode);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the 1001 launch closes this screen; a cancel, or any other
        // request code, leaves the details visible.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            this.finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The title is saved under the same "title" key that onCreate reads back, so a recreated
        // activity rebuilds the same product list.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
    }

    public class FinanceItem {
        public String title;
        public String description;

        public FinanceItem(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }
}
