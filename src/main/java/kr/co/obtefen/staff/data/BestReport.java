package kr.co.obtefen.staff.data;

import java.io.Serializable;

/**
 * BEST 보고서
 */
public final class BestReport implements Serializable {

    public String psEntry; // 참석 여부
    public String psName;
    public String cName; // 고객명
    public String service; // 진행 서비스
    public String concnt; // 현장 모습 및 주요 내용
    public String upDate; // 올린 날짜
    public String upTime; // 올린 시간

    public String fileName; // 이미지 URL
    public String bestRemark; // 우수 인증 평가 사유
    public String subject; // 우수 인증 제목

    public boolean isBestFlag; // 베스트 인증 여부

    /**
     * All strings start empty. isBestFlag keeps its default of false until it is set explicitly.
     */
    public BestReport() {
        psEntry = "";
        psName = "";
        cName = "";
        service = "";
        concnt = "";
        upDate = "";
        upTime = "";

        fileName = "";
        bestRemark = "";
        subject = "";
    }

}
