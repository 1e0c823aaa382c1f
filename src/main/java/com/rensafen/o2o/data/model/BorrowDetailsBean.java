/*
 * Holds a loan detail response: one application summary and the list of its plan rows. Most values
 * are typed numbers, but assessYepayment and the returnCorpus/returnAccr pair arrive as text. The
 * returnCorpus/returnAccr pair is hidden behind accessors that parse on read and format on write,
 * so callers only ever see doubles for them.
 */
package com.rensafen.o2o.data.model;

import android.text.TextUtils;

import java.util.List;

public class BorrowDetailsBean {


    /**
     * dataList : [{"collectDate":"2016-09-20","duetoAccr":2166.7,"duetoCorpus":46166.52,"planStatus":1,"returnAccr":"","returnCorpus":""},{"collectDate":"2016-09-23","duetoAccr":2166.7,"duetoCorpus":46166.52,"planStatus":1,"returnAccr":"","returnCorpus":""},{"collectDate":"2016-09-23","duetoAccr":2166.7,"duetoCorpus":46166.52,"planStatus":1,"returnAccr":"","returnCorpus":""},{"collectDate":"2016-09-23","duetoAccr":2166.7,"duetoCorpus":46166.52,"planStatus":1,"returnAccr":"","returnCorpus":""},{"collectDate":"2016-09-23","duetoAccr":2166.7,"duetoCorpus":46166.52,"planStatus":1,"returnAccr":"","returnCorpus":""},{"collectDate":"2016-09-23","duetoAccr":2166.7,"duetoCorpus":46166.52,"planStatus":1,"returnAccr":"","returnCorpus":""},{"collectDate":"2016-09-23","duetoAccr":2166.7,"duetoCorpus":46166.52,"planStatus":1,"returnAccr":"","returnCorpus":""},{"collectDate":"2016-09-23","duetoAccr":2166.7,"duetoCorpus":46166.52,"planStatus":1,"returnAccr":"","returnCorpus":""},{"collectDate":"2016-09-23","duetoAccr":2166.7,"duetoCorpus":46166.52,"planStatus":1,"returnAccr":"","returnCorpus":""}]
     * financeApply : {"aid":1,"assessMoney":54345,"assessPeriods":6,"assessTerm":24,"assessYearRate":8,"assessYepayment":"2722.5","createDateLong":1473221452000,"loanId":18,"money":100000,"status":56250000,"term":6,"typeName":"供应量"}
     */

    private FinanceApplyBean financeApply;
    /**
     * Never created here; it stays null until set, so callers must check it before iterating the
     * plan rows.
     */
    private List<DataListBean> dataList;

    /**
     * Returns the summary object itself, or null if it was never set.
     */
    public FinanceApplyBean getFinanceApply() {
        return financeApply;
    }

    public void setFinanceApply(FinanceApplyBean financeApply) {
        this.financeApply = financeApply;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Application summary: amounts are doubles; rates, periods and terms are ints; the creation
     * value is a long.
     */
    public static class FinanceApplyBean {
        /**
         * aid : 1
         * assessMoney : 54345.0
         * assessPeriods : 6
         * assessTerm : 24
         * assessYearRate : 8
         * assessYepayment : 2722.5
         * createDateLong : 1473221452000
         * loanId : 18
         * money : 100000.0
         * reviewersName :
         * reviewersPhone :
         * status : 56250000
         * term : 6
         * typeName : 供应量
         */

        private int aid;
        /**
         * A double, so the sample value 54345 reads back as 54345.0.
         */
        private double assessMoney;
        private int assessPeriods;
        private int assessTerm;
        private int assessYearRate;
        /**
         * Kept as text such as "2722.5", unlike the numeric fields around it; parse it before
         * doing arithmetic.
         */
        private String assessYepayment;
        /**
         * A long because values like 1473221452000 exceed the int maximum of 2147483647.
         */
        private long createDateLong;
        private int loanId;
        private double money;
        private String reviewersName;
        private String reviewersPhone;
        /**
         * Raw integer status code, compared as is; no names for the codes are defined here.
         */
        private int status;
        private int term;
        private String typeName;
        /**
         * Not in the sample; left unset, it reads 0.
         */
        private int signStatus;

        /**
         * Accessors here return and replace their fields with no checks or copying.
         */
        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public String getReviewersPhone() {
            return reviewersPhone;
        }

        public void setReviewersPhone(String reviewersPhone) {
            this.reviewersPhone = reviewersPhone;
        }

        public String getReviewersName() {
            return reviewersName;
        }

        public void setReviewersName(String reviewersName) {
            this.reviewersName = reviewersName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public double getAssessMoney() {
            return assessMoney;
        }

        public void setAssessMoney(double assessMoney) {
            this.assessMoney = assessMoney;
        }

        public long getCreateDateLong() {
            return createDateLong;
        }

        public void setCreateDateLong(long createDateLong) {
            this.createDateLong = createDateLong;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getAssessTerm() {
            return assessTerm;
        }

        public void setAssessTerm(int assessTerm) {
            this.assessTerm = assessTerm;
        }

        /**
         * Returns the raw text unchanged, which may be null or empty.
         */
        public String getAssessYepayment() {
            return assessYepayment;
        }

        public void setAssessYepayment(String assessYepayment) {
            this.assessYepayment = assessYepayment;
        }

        public int getTerm() {
            return term;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public int getAssessYearRate() {
            return assessYearRate;
        }

        public void setAssessYearRate(int assessYearRate) {
            this.assessYearRate = assessYearRate;
        }

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public int getAssessPeriods() {
            return assessPeriods;
        }

        public void setAssessPeriods(int assessPeriods) {
            this.assessPeriods = assessPeriods;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLoanId() {
            return loanId;
        }

        public void setLoanId(int loanId) {
            this.loanId = loanId;
        }
    }

    /**
     * One plan row: duetoCorpus and duetoAccr as doubles, and returnCorpus and returnAccr as text
     * read through parsing getters.
     */
    public static class DataListBean {
        /**
         * collectDate : 2016-09-20
         * duetoAccr : 2166.7
         * duetoCorpus : 46166.52
         * planStatus : 1
         * returnAccr :
         * returnCorpus :
         */
        private int loanNum;
        /**
         * Kept as plain text; no parsing or ordering is done here.
         */
        private String collectDate;
        private double duetoAccr;
        private int planStatus;
        /**
         * A double, e.g. 46166.52 in the sample, unlike its text-kept counterpart returnCorpus.
         */
        private double duetoCorpus;
        /**
         * Empty until the row is repaid, so kept as text and read as 0 while empty.
         */
        private String returnCorpus;
        /**
         * Stored as text for the same reason as returnCorpus, and read through getReturnAccr.
         */
        private String returnAccr;

        /**
         * Not in the sample; an int that reads 0 if never set.
         */
        public int getLoanNum() {
            return loanNum;
        }

        public void setLoanNum(int loanNum) {
            this.loanNum = loanNum;
        }

        public String getCollectDate() {
            return collectDate;
        }

        public void setCollectDate(String collectDate) {
            this.collectDate = collectDate;
        }

        public double getDuetoAccr() {
            return duetoAccr;
        }

        public void setDuetoAccr(double duetoAccr) {
            this.duetoAccr = duetoAccr;
        }

        public int getPlanStatus() {
            return planStatus;
        }

        public void setPlanStatus(int planStatus) {
            this.planStatus = planStatus;
        }

        public double getDuetoCorpus() {
            return duetoCorpus;
        }

        public void setDuetoCorpus(double duetoCorpus) {
            this.duetoCorpus = duetoCorpus;
        }

        /**
         * Empty or null text gives 0; otherwise the text is parsed. For example, "" returns 0.0
         * and "2166.7" returns 2166.7, while text that is not a number throws
         * NumberFormatException.
         */
        public double getReturnCorpus() {
            return TextUtils.isEmpty(returnCorpus) ? 0 : Double.parseDouble(returnCorpus);
        }

        /**
         * Formats with String.valueOf, so 100 is stored as "100.0" and 0 as "0.0", never as empty
         * text; a later get parses it back to the same double.
         */
        public void setReturnCorpus(double returnCorpus) {
            this.returnCorpus = String.valueOf(returnCorpus);
        }

        /**
         * Same rule as getReturnCorpus: empty or null reads as 0, and anything else must parse as
         * a number.
         */
        public double getReturnAccr() {
            return TextUtils.isEmpty(returnAccr) ? 0 : Double.parseDouble(returnAccr);
        }

        /**
         * Mirrors setReturnCorpus, turning the double into its decimal text.
         */
        public void setReturnAccr(double returnAccr) {
            this.returnAccr = String.valueOf(returnAccr);
        }
    }


}
