/*
 * Carries the oil-card bind details: a nested card with its number, id, status and driving-licence
 * image path, plus the urlPrefix the server sends for image addresses.
 */
package com.rensafen.o2o.data.model;

/**
 * 油卡绑定详情：油卡与行驶证图片地址前缀
 */
public class OilCardBindDetailsBean {
    private OilCardBean oilCard;
    private String urlPrefix;

    public OilCardBean getOilCard() {
        return oilCard;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    /**
     * A separate nested type that shares its simple name with the top-level OilCardBean, so code
     * importing one does not get the other.
     */
    public static class OilCardBean {
        private String cardNo;
        private String drivingLicenseImg;
        private int id;
        private int status;

        public String getCardNo() {
            return cardNo;
        }

        public String getDrivingLicenseImg() {
            return drivingLicenseImg;
        }

        /**
         * The only setter, letting a caller replace the image path on the parsed bean while the
         * other card fields stay as the server sent them.
         */
        public void setDrivingLicenseImg(String drivingLicenseImg) {
            this.drivingLicenseImg = drivingLicenseImg;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }
    }
}
