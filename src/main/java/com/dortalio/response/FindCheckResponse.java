/*
 * Reads one check in full from the server's JSON. CheckResult extends the list row of
 * FindCheckListResponse, so it holds every list field plus the detail fields here. Its Review list
 * holds the replies to the check, and each ReviewResult may hold, under Approve, a ReviewFixResult
 * with the decision on that reply. A reader walks the check, then the replies in order, then each
 * reply's decision. Absent keys leave nulls at every level.
 */
package com.dortalio.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.lorletro.bean.UssDTO;
import com.github.lorletro.response.UssResponse;
import com.dortalio.bean.DocDTO;

import java.util.List;

/**
 * Reply of CheckServer/GetCheckById.
 */
public class FindCheckResponse extends UssResponse {
    /**
     * Null when the reply carries no result.
     */
    private CheckResult result;

    public CheckResult getResult() {
        return result;
    }

    public void setResult(CheckResult result) {
        this.result = result;
    }

    /**
     * The whole check: the list fields plus its basis, catalogue, supplier, the rectification
     * dates, the actions the logged-on user may take on it ("review", "delay") and its replies.
     */
    public static class CheckResult extends FindCheckListResponse.CheckListItem {
        /**
         * RectifyFinishDate and ReviewDate are kept apart from the inherited RectifyDate. All
         * three are unparsed text, so any comparison of deadline and finish must parse them first.
         */
        @JsonProperty("RectifyFinishDate")
        private String rectifyFinishDate;
        @JsonProperty("ReviewDate")
        private String reviewDate;
        /**
         * Uses the same key under which SaveCheckRequest sends the finding.
         */
        @JsonProperty("QuestionDesc")
        private String questionDesc;
        @JsonProperty("QuestionType")
        private String questionType;
        @JsonProperty("Supplier")
        private String supplier;
        @JsonProperty("Catalog")
        private String catalog;
        /**
         * DocNo, RectifyStep and SuspendBuild are read as text exactly as sent; nothing here gives
         * them a stricter type.
         */
        @JsonProperty("DocNo")
        private String docNo;
        @JsonProperty("RectifyStep")
        private String rectifyStep;
        @JsonProperty("SuspendBuild")
        private String suspendBuild;
        /**
         * SaveCheckRequest sends CopyTo as a list of PersonDTO, but here the same key is one
         * string, so the two cannot share a type.
         */
        @JsonProperty("CopyTo")
        private String copyTo;
        /**
         * The words here match the Kind values that SaveCheckReviewRequest sends. The list is null
         * when the key is absent, so check for null before testing membership with contains.
         */
        @JsonProperty("Action")
        private List<String> action;
        /**
         * Replies to this check in the order of the JSON array; null when absent.
         */
        @JsonProperty("Review")
        private List<ReviewResult> review;

        public String getRectifyFinishDate() {
            return rectifyFinishDate;
        }

        public void setRectifyFinishDate(String rectifyFinishDate) {
            this.rectifyFinishDate = rectifyFinishDate;
        }

        public String getReviewDate() {
            return reviewDate;
        }

        public void setReviewDate(String reviewDate) {
            this.reviewDate = reviewDate;
        }

        public String getQuestionDesc() {
            return questionDesc;
        }

        public void setQuestionDesc(String questionDesc) {
            this.questionDesc = questionDesc;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getSupplier() {
            return supplier;
        }

        public void setSupplier(String supplier) {
            this.supplier = supplier;
        }

        public String getCatalog() {
            return catalog;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }

        public String getDocNo() {
            return docNo;
        }

        public void setDocNo(String docNo) {
            this.docNo = docNo;
        }

        public String getRectifyStep() {
            return rectifyStep;
        }

        public void setRectifyStep(String rectifyStep) {
            this.rectifyStep = rectifyStep;
        }

        public String getSuspendBuild() {
            return suspendBuild;
        }

        public void setSuspendBuild(String suspendBuild) {
            this.suspendBuild = suspendBuild;
        }

        public String getCopyTo() {
            return copyTo;
        }

        public void setCopyTo(String copyTo) {
            this.copyTo = copyTo;
        }

        public List<String> getAction() {
            return action;
        }

        public void setAction(List<String> action) {
            this.action = action;
        }

        public List<ReviewResult> getReview() {
            return review;
        }

        public void setReview(List<ReviewResult> review) {
            this.review = review;
        }
    }

    /**
     * A reply to the check: a rectification ("review") or a request for a later date ("delay"),
     * with the actions the logged-on user may take on it and, once decided, the decision.
     */
    public static class ReviewResult extends UssDTO {
        @JsonProperty("Id")
        private String id;
        /**
         * KindCode holds the code and KindName its shown form; the two arrive separately.
         */
        @JsonProperty("KindCode")
        private String kindCode;
        @JsonProperty("KindName")
        private String kindName;
        @JsonProperty("PsnName")
        private String psnName;
        /**
         * OriginalDate and FinishDate are unparsed text; FinishDate is the same key under which
         * SaveCheckReviewRequest sends its requested date.
         */
        @JsonProperty("OriginalDate")
        private String originalDate;
        @JsonProperty("FinishDate")
        private String finishDate;
        @JsonProperty("Content")
        private String content;
        @JsonProperty("CreateDate")
        private String createDate;
        @JsonProperty("Pics")
        private List<String> pics;
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;
        @JsonProperty("UserId")
        private String userId;
        /**
         * These are per-reply actions, separate from the check's own Action list; a decision on
         * this reply goes out through SaveCheckApproveRequest carrying this Id.
         */
        @JsonProperty("Action")
        private List<String> action;
        /**
         * Null when the reply has no Approve key, as for an answer not yet decided.
         */
        @JsonProperty("Approve")
        private ReviewFixResult approve;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKindCode() {
            return kindCode;
        }

        public void setKindCode(String kindCode) {
            this.kindCode = kindCode;
        }

        public String getKindName() {
            return kindName;
        }

        public void setKindName(String kindName) {
            this.kindName = kindName;
        }

        public String getPsnName() {
            return psnName;
        }

        public void setPsnName(String psnName) {
            this.psnName = psnName;
        }

        public String getOriginalDate() {
            return originalDate;
        }

        public void setOriginalDate(String originalDate) {
            this.originalDate = originalDate;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public List<DocDTO.Office> getDocs() {
            return docs;
        }

        public void setDocs(List<DocDTO.Office> docs) {
            this.docs = docs;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<String> getAction() {
            return action;
        }

        public void setAction(List<String> action) {
            this.action = action;
        }

        public ReviewFixResult getApprove() {
            return approve;
        }

        public void setApprove(ReviewFixResult approve) {
            this.approve = approve;
        }
    }

    /**
     * The decision on a reply: who decided, when, the outcome and why.
     */
    public static class ReviewFixResult extends UssDTO {
        @JsonProperty("PsnName")
        private String psnName;
        @JsonProperty("ReviewDate")
        private String reviewDate;
        /**
         * The outcome as text; this class defines no codes for it.
         */
        @JsonProperty("State")
        private String state;
        @JsonProperty("Content")
        private String content;
        /**
         * A decision can carry its own pictures and documents, in the same shapes as the reply's.
         */
        @JsonProperty("Pics")
        private List<String> pics;
        @JsonProperty("Docs")
        private List<DocDTO.Office> docs;
        @JsonProperty("UserId")
        private String userId;

        public String getPsnName() {
            return psnName;
        }

        public void setPsnName(String psnName) {
            this.psnName = psnName;
        }

        public String getReviewDate() {
            return reviewDate;
        }

        public void setReviewDate(String reviewDate) {
            this.reviewDate = reviewDate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public List<DocDTO.Office> getDocs() {
            return docs;
        }

        public void setDocs(List<DocDTO.Office> docs) {
            this.docs = docs;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
