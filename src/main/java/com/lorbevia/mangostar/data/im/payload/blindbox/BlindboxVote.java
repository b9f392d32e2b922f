/*
 * Holds the running vote counts of a super mango vote as Gson reads them from the message JSON.
 * The top-level object carries a nested "result" object, and its five integer counts are read
 * through the getters.
 */
package com.lorbevia.mangostar.data.im.payload.blindbox;

import com.google.gson.annotations.SerializedName;

/**
 * Running tally of a super mango vote: the votes for each of the five options.
 */
public class BlindboxVote {
    /**
     * If the JSON has no "result" key this stays null, so callers must check getResult() before
     * reading any count.
     */
    @SerializedName("result")
    private Result mResult;

    public Result getResult() {
        return mResult;
    }

    public static class Result {
        /**
         * A count missing from the JSON stays 0, so an absent option reads the same as an option
         * with no votes.
         */
        @SerializedName("firstCount")
        private int mFirstCount;
        @SerializedName("secondCount")
        private int mSecondCount;
        @SerializedName("thirdCount")
        private int mThirdCount;
        @SerializedName("fourthCount")
        private int mFourthCount;
        @SerializedName("fifthCount")
        private int mFifthCount;

        public int getFifthCount() {
            return mFifthCount;
        }

        public int getFirstCount() {
            return mFirstCount;
        }

        public int getFourthCount() {
            return mFourthCount;
        }

        public int getSecondCount() {
            return mSecondCount;
        }

        public int getThirdCount() {
            return mThirdCount;
        }
    }
}
