/*
 * Wraps the oil-card home response in an outer object. Gson leaves oilCard null when the JSON has
 * no card, so callers must null-check getOilCard before reading the card's number, id or status.
 */
package com.rensafen.o2o.data.model;

/**
 * 油卡首页：已绑定的油卡（无则为空）
 */
public class OilCardBean {
    private OilCard oilCard;

    public OilCard getOilCard() {
        return oilCard;
    }

    public static class OilCard {
        private String cardNo;
        private int id;
        private int status;
        private String statusName;

        public String getCardNo() {
            return cardNo;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
