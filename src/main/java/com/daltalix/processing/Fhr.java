/*
 * Estimates a periodic rate from a stream of 16-bit samples pushed through addDataBuffer, which
 * keeps every 50th sample in a 5292-slot ring after envelope filtering and smoothing. Every 441
 * decimated samples it judges signal quality from block maxima and a sliding mean, and once 3528
 * samples exist and quality holds, it autocorrelates the envelope for candidates 30 to 240. The
 * correlation is blended over time and its peak located, and addFhr turns that peak into a
 * jump-limited result and a long-term average read by getResult and getAverage. All state lives in
 * fields shared by these steps; clear resets part of it and setMode calls clear.
 */
package com.daltalix.processing;

public class Fhr {

    /**
     * Length of the internal input copy; set in the constructor and used only when that copy is
     * first allocated.
     */
    private int bufferSize;

    private Mode mode = Mode.ADULT_MODE;

    /**
     * Counts 0..49 across calls, so the decimation phase carries over from one buffer to the next.
     */
    private int decimationCounter = 0;

    /**
     * Next slot in the three rings; wraps to 0 at 5292.
     */
    private int writeIndex = 0;

    /**
     * writeIndex at the last block boundary that set bufferReady; the correlation reads backwards
     * from here.
     */
    private int triggerIndex;

    private short[] inputBuffer = null;

    /**
     * Ring of decimated raw samples; the correlation reads the newest 1764 slots plus lags of up
     * to 1764 more.
     */
    private short[] sampleBuffer = new short[5292];

    /**
     * Envelope output per ring slot, never negative; this is the signal the correlation uses.
     */
    private float[] filteredBuffer = new float[5292];

    /**
     * Envelope after the one-pole smoother; feeds the sliding mean and the per-block envelope
     * maxima.
     */
    private float[] smoothedBuffer = new float[5292];

    /**
     * Slot k holds the raw correlation for candidate m = k + 30, so 211 slots cover 30..240.
     */
    private float[] correlationBuffer = new float[211];

    /**
     * Blended copy of correlationBuffer kept across rounds; the peak search runs on it.
     */
    private float[] smoothedCorrelation = new float[211];

    private boolean signalValid;

    private int consecutiveBadCount = 0;

    private int consecutiveGoodCount = 0;

    private int[] fhrHistory = new int[10];

    private float averageSignal = 0.0F;

    /**
     * 1 once more than five consecutive blocks pass the quality checks, else 0.
     */
    private int state = 0;

    /**
     * Latches to 1 at the first positive envelope value and is not reset here, so positiveCount
     * keeps counting after that.
     */
    private int signalStarted;

    private int delayedIndex;

    private int positiveCount = 0;

    private float positiveSum = 0.0F;

    private float lastFilterOutput;

    /**
     * Ten-slot histories: slot 0 accumulates the current 441-sample block, higher slots hold
     * finished blocks, newest first.
     */
    private float[] maxHistory = new float[10];

    private float[] minHistory = new float[10];

    private float[] envelopeMaxHistory = new float[10];

    private float bufferMax = 0.0F;

    private float bufferMin = 0.0F;

    private float envelopeMax = 0.0F;

    private float peakRatio = 0.0F;

    private float lowDiffCount = 0.0F;

    private float peakDifference = 0.0F;

    private int blockCounter = 0;

    /**
     * bufferMax of every fifth block, newest first, with blockMaxSum as their running total.
     */
    private float[] blockMaxHistory = new float[20];

    private int blockHistoryCount = 0;

    private float averageBlockMax = 0.0F;

    private float blockMaxSum = 0.0F;

    private float blockRatio = 0.0F;

    private int highRatioCount = 0;

    private float ratioThreshold = 0.0F;

    private int stableCount = 0;

    private int lowRatioCount = 0;

    private int unstableCount = 0;

    private float maxValue = 0.0F;

    private float minValue = 0.0F;

    private int maxIndex;

    private int[] peakIndices = new int[10];

    private float[] peakValues = new float[10];

    /**
     * Candidate index from the last peak search, 30..240, or 0 when no usable peak or signal was
     * found.
     */
    private int correlationPeak = 0;

    /**
     * Raw correlation maximum of the latest round, compared with smoothedMax to choose blend
     * weights; both start at 1, so the first ratio has a nonzero divisor.
     */
    private float previousMax = 1.0F;

    private float smoothedMax = 1.0F;

    /**
     * Reported value; forced to 0 whenever signalValid is false at the end of addFhr.
     */
    private int fhrResult = 0;

    private int previousResult = 0;

    private int upCount = 0;

    private int downCount = 0;

    private int averageFhr = 0;

    private double totalSum = 0.0;

    private double currentAverage = 0.0;

    private double weightedAverage = 0.0;

    private double windowSum = 0.0;

    /**
     * Means of finished 121-value blocks, newest first, up to 60 of them.
     */
    private double[] averageHistory =  new double[60];

    private int blockSampleCount = 0;

    private int selectedValue = 0;

    private int averageWindowCount = 0;

    private int fhrCount = 0;

    private long longAverage = 0L;

    private long longSum = 0L;

    private long[] longHistory = new long[9];

    private int[] intHistory = new int[9];

    /**
     * Length and average of the last four runs that ended, newest first.
     */
    private int[] runLengths = new int[4];

    private int[] runValues = new int[4];

    private int runCount = 0;

    private int runSum = 0;

    private int[] recentFhr = new int[10];

    private int recentAverage = 0;

    /**
     * Coefficients in the order b0, b1, b2, a1, a2 for filter2, which adds the a-terms, so the
     * feedback signs are already folded in.
     */
    private float[] highPassCoeffs = new float[] {0.956543f, -1.913086f, 0.956543f, 1.911197f, -0.914976f};

    private float[] lowPassCoeffs = new float[] {0.002081f, 0.004161f, 0.002081f, 1.866892f, -0.875215f};

    private float lastSmoothed = 0.0F;

    /**
     * State arrays for filter2: slot 0 is the current input, 1-2 past inputs, 3-4 past outputs.
     */
    private float[] highPassState = new float[5];

    private float[] lowPassState = new float[5];

    /**
     * Copies buf into a reusable array of bufferSize and always processes the whole array, so a
     * buf longer than bufferSize makes arraycopy throw and a shorter one leaves the previous
     * call's tail to be processed again. The per-sample work updates the rings and the quality
     * state; the correlation and result update run at most once per call, after the loop.
     */
    public void addDataBuffer(short[] buf) {
        // Allocated on the first call with the size given to the constructor.
        if (inputBuffer==null) {
            inputBuffer = new short[bufferSize];
        }

        System.arraycopy(buf, 0,inputBuffer,0,buf.length);

        for (int i = 0; i < inputBuffer.length; i++) {
            // only every 50th input sample is processed
            if (decimationCounter==50-1) {

                sampleBuffer[writeIndex] = inputBuffer[i];
                sampleCount++;
                if (sampleCount>5292*2/3) {
                    sampleCount=5292*2/3;
                }

                // Each decimated sample goes through the envelope filter, then the smoother, so
                // both filter states advance in sample order.
                filteredBuffer[writeIndex] = envelope(sampleBuffer[writeIndex]);

                smoothedBuffer[writeIndex] = smooth(filteredBuffer[writeIndex]);

                // Once signalStarted latches, every later sample counts, even one whose envelope
                // is 0.
                if((filteredBuffer[writeIndex] > 0.0F || signalStarted ==1 ) ) {
                    signalStarted =1;
                    positiveCount++;
                }

                // Slot 1764 samples back, wrapped: writeIndex 100 gives 100 + 3528 = 3628, and
                // writeIndex 2000 gives 236.
                delayedIndex  = writeIndex < 5292/3 ? (writeIndex + 5292-5292/3) : (writeIndex-5292/3) ;

                // positiveSum holds the last up to 1764 smoothed values; once the count hits its
                // cap, the value leaving the window is subtracted, so averageSignal is a sliding
                // mean.
                if (positiveCount>0) {
                    positiveSum += smoothedBuffer[writeIndex];

                    if (positiveCount>5292/3) {
                        positiveCount = 5292/3;
                        positiveSum -= smoothedBuffer[delayedIndex];
                    }

                    averageSignal = positiveSum/ positiveCount;
                }

                // Slot 0 of each history tracks the running max or min of the current block.
                if (smoothedBuffer[writeIndex] > envelopeMaxHistory[0]) {
                    envelopeMaxHistory[0] = smoothedBuffer[writeIndex];
                }

                if (filteredBuffer[writeIndex] > maxHistory[0]) {
                    maxHistory[0] = filteredBuffer[writeIndex];
                }
                if (filteredBuffer[writeIndex] < minHistory[0]) {
                    minHistory[0] = filteredBuffer[writeIndex];
                }
                // True when writeIndex mod 441 is 1 (2 * 441 = 882), e.g. 1, 442, 883, so a block
                // ends every 441 decimated samples, 12 times per ring cycle.
                if ( ((writeIndex<<1)%882)==2 ) {
                    // unMaxAdd shifts the histories and writes slot 0's values back, so slots 0
                    // and 1 both hold the finished block until slot 0 is reseeded below;
                    // getBufferMax runs before that reseed.
                    unMaxAdd(maxHistory[0], minHistory[0], envelopeMaxHistory[0]);
                    getBufferMax();

                    // While averageSignal is 0, these float divisions give Infinity or NaN instead
                    // of throwing, and NaN fails every comparison below.
                    peakDifference = envelopeMax - averageSignal;
                    peakRatio = envelopeMax / averageSignal;

                    maxHistory[0] = filteredBuffer[writeIndex];
                    minHistory[0] = filteredBuffer[writeIndex];
                    envelopeMaxHistory[0] = smoothedBuffer[writeIndex];


                    // Every fifth block, the block max enters a 20-entry sliding sum; subtracting
                    // slot 19 before the shift drops the value that falls out, and the count cap
                    // at 20 keeps the mean correct while the history fills.
                    blockCounter++;
                    if (blockCounter>5-1) {
                        blockCounter = 0;
                        blockMaxSum += bufferMax;
                        blockMaxSum -=blockMaxHistory[20-1];

                        for (int j = 20-1; j >0; j--) {
                            blockMaxHistory[j] = blockMaxHistory[j-1];
                        }

                        blockMaxHistory[0] = this.bufferMax;
                        blockHistoryCount++;

                        if (blockHistoryCount>20) {
                            blockHistoryCount = 20;
                        }

                        averageBlockMax = blockMaxSum / blockHistoryCount;
                    }

                    // Average of recent block maxima over the current one; a value above the
                    // threshold (8 in adult mode, 7 otherwise) marks a block much weaker than
                    // recent ones.
                    blockRatio = averageBlockMax/ bufferMax;

                    ratioThreshold = mode==Mode.ADULT_MODE ? 8.0F : 7.0F;

                    if(blockRatio > ratioThreshold ) {
                        highRatioCount++;
                        if (highRatioCount>20) {
                            highRatioCount = 20;
                        }

                        // Outside state 1 a single high-ratio block resets the stable run; in
                        // state 1 it takes three in a row.
                        if (state!=1 || highRatioCount>2) {
                            stableCount = 0;
                        }
                    }else {
                        highRatioCount = 0;
                    }

                    // Weak contrast between the block envelope peak and the sliding mean: ratio
                    // under 1.4 or difference under 11. Outside state 1 this resets the run at
                    // once; in state 1 only after four such blocks in a row.
                    if(peakRatio < 1.4 || peakDifference < 11.0F) {

                        lowDiffCount++;
                        if (lowDiffCount>10) {
                            lowDiffCount = 10;
                        }

                        if (state !=1 || lowDiffCount>3) {
                            stableCount = 0;
                        }
                        lowRatioCount = 0;
                    }else {
                        lowDiffCount = 0;
                        // Moderate contrast, ratio 1.4 up to 1.7, resets the run only while state
                        // is 0 and fewer than eight such blocks have come in a row.
                        if (peakRatio < 1.7) {
                            lowRatioCount++;
                            if (lowRatioCount>10) {
                                lowRatioCount = 10;
                            }

                            if (state ==0 && lowRatioCount<8) {
                                stableCount =0;
                            }
                        }
                    }

                    // Incremented after any reset above, so a reset block counts as 1 and state 1
                    // needs six blocks without a reset; the cap at 12 only bounds the counter.
                    stableCount++;
                    if (stableCount>5) {
                        state = 1;
                    }else {
                        state = 0;
                    }

                    if (stableCount>13-1) {
                        stableCount=13-1;
                    }

                    // After 12 unstable blocks in a row clear() runs, and since the count is held
                    // at 12 it runs again on each further unstable block.
                    if (state==0) {
                        unstableCount++;

                        if (unstableCount>13-1) {
                            unstableCount=13-1;
                            clear();
                        }
                    }else {
                        unstableCount=0;
                    }


                    // Correlation is requested only once 3528 decimated samples exist, the full
                    // span corrFunction reads back from triggerIndex.
                    if (sampleCount>=5292*2/3) {
                        bufferReady = true;
                        triggerIndex = writeIndex;
                    }
                }

                // signalValid needs state 1 and at least 1764 samples; state 1 with only the first
                // sample triggers clear().
                if (state!=0) {
                    if (sampleCount>=5292/3) {
                        signalValid = true;
                    }else {
                        if (sampleCount==1) {
                            this.clear();
                        }
                        signalValid = false;
                    }
                }else {
                    signalValid = false;
                }
                writeIndex++;
                if (writeIndex==sampleBuffer.length) {
                    writeIndex = 0;
                }
            }

            decimationCounter++;
            if (decimationCounter==50) {
                decimationCounter = 0;
            }
        }

        // Runs once per call even if several block boundaries passed. Order matters: max_in_buf
        // sets previousMax for corr_buf_com, which picks its weights from the previous round's
        // correlationPeak before corrFhrcal replaces it.
        if (bufferReady) {
            bufferReady = false;
            if(signalValid) {
                corrFunction(filteredBuffer, correlationBuffer, triggerIndex);

                max_in_buf(correlationBuffer);

                corr_buf_com(smoothedCorrelation, correlationBuffer);

                corrFhrcal(smoothedCorrelation, correlationBuffer);

            }else {
                correlationPeak = 0;
            }

            // Peaks above 10 count as good rounds. More than 3 bad rounds in a row zero the good
            // count, and the eleventh bad round calls clear(), as does each later one while the
            // count is held at 10.
            if (correlationPeak > 10) {
                consecutiveBadCount = 0;
                consecutiveGoodCount++;
                if (consecutiveGoodCount > 10 ) {
                    consecutiveGoodCount = 10 ;
                }
            } else {
                consecutiveBadCount++;
                if (consecutiveBadCount > 10) {
                    consecutiveBadCount = 10;
                    clear();
                }

                if (consecutiveBadCount > 3) {
                    consecutiveGoodCount = 0;
                }
            }

            // Also runs when no peak was found, passing 0.
            addFhr(correlationPeak);
        }
    }

    /**
     * Set at a block boundary once sampleCount reaches 3528; cleared when the round after the loop
     * runs.
     */
    private boolean bufferReady;

    /**
     * Decimated samples seen, capped at 3528; clear() leaves it as it is.
     */
    private int sampleCount = 0;

    // normalized autocorrelation of the filtered signal for each candidate rate 30..240
    private void corrFunction(float[] SF,float[] SF_delay,int trigger_index){

        int m,n,delay;
        float sf1,sf2;

        // Both factors are divided by bufferMax; with bufferMax 0 the float sums turn into NaN or
        // Infinity.
        sf1 = bufferMax;
        for ( m = 30; m < 241; m++ )
        {
            SF_delay [m-30] = 0 ;
            // Lag in samples for candidate m: m=30 gives 1764, m=120 gives 441, m=240 gives 220
            // after integer division.
            delay = 52920/m;
            // Sums over the newest 1764 samples ending at trigger_index; the lagged index reaches
            // back at most 3527 slots, so one wrap of +5292 always suffices.
            for ( n = 0; n < 5292/3; n++ )
            {
                int  index1st = trigger_index-n;
                int index2nd = trigger_index-n-delay;
                if( index1st < 0 )
                    index1st += 5292;
                if( index2nd < 0 )
                    index2nd += 5292;

                sf2 = SF[index1st]/sf1 * (SF[index2nd]/sf1);

                SF_delay [m-30] += sf2;

            }
        }
    }

    /**
     * Scans candidates loop1..loop2 inclusive in a 211-slot array offset by 30; the first of equal
     * maxima wins. maxValue starts at 0, so if no entry is positive, maxIndex keeps its earlier
     * value.
     */
    private void findMaxData(float[] data,int loop1,int loop2) {
        maxValue = 0;
        for (int i = loop1; i <=loop2; i++) {
            if (data[i-30] > maxValue) {
                maxValue = data[i-30] ;
                maxIndex = i;
            }
        }
    }

    /**
     * Same indexing as findMaxData; if every entry is at least 5000 the result stays 5000.
     */
    private void findMinData(float[] data,int loop1,int loop2) {
        minValue = 5000;
        for (int i = loop1; i <=loop2; i++) {
            if (data[i-30] < minValue) {
                minValue = data[i-30] ;
            }
        }
    }

    /**
     * Blends the new correlation in with weight a and the old with b, and in every branch a + b is
     * 1. After a good peak: if the new max is not above smoothedMax, a ratio above 0.4 gives
     * 0.3/0.7, otherwise 0.8/0.2; if it is above, smoothed/new above 0.7 gives 0.2/0.8, from 0.2
     * to 0.7 a ramps from 0.02 to 0.2 (0.45 gives a=0.11, b=0.89), and at most 0.2 gives
     * 0.02/0.98. Without a good peak 0.2/0.8.
     */
    private void corr_buf_com(float[] smoothedArray, float[] currentArray){

        float a = 0.02f, b = 0.7f, value;

        if (correlationPeak > 10) {
            if (!(previousMax > smoothedMax)) {
                value = previousMax / smoothedMax;
                if (value > 0.4) {
                    a = 0.3f;
                } else {
                    a = 0.8f;
                    b = 0.2f;
                }
            } else {
                value = smoothedMax / previousMax;
                if (!(value > 0.7f)) {
                    if (value > 0.2f) {
                        a = 0.02f+(value-0.2f)*0.18f/0.5f;
                        b = 1.0f-a;
                    } else {
                        b = 0.98f;
                    }
                } else {
                    a = 0.2f;
                    b = 0.8f;
                }
            }
        } else {
            a = 0.2f;
            b = 0.8f;
        }

        // smoothedMax follows the blended maximum with the same weights as the array.
        smoothedMax = previousMax*a+smoothedMax*b;

        for(int i = 0; i<211;i++) {
            smoothedArray[i] =  currentArray[i]*a+ smoothedArray[i]*b;
        }
    }

    /**
     * Stores the raw correlation maximum over 30..240 in previousMax for corr_buf_com.
     */
    private void max_in_buf(float[] filteredBuffer){
        findMaxData(filteredBuffer, 30, 240);
        previousMax = maxValue ;
    }

    /**
     * One step of a second-order IIR, y = b0*x0 + b1*x1 + b2*x2 + a1*y1 + a2*y2, then shifts
     * inputs and outputs. The caller writes the new input to data[0] first; the output lands in
     * lastFilterOutput and data[3].
     */
    private void filter2(float[] coeffs,float[] data){
        lastFilterOutput = (data[0] * coeffs[0] +  data[1] * coeffs[1] +  data[2] * coeffs[2] + data[3] * coeffs[3] +  data[4] * coeffs[4]);

        data[2] = data[1];
        data[1] = data[0];

        data[4] = data[3];
        data[3] = lastFilterOutput;
    }

    /**
     * High-pass filters the sample, rectifies it, low-pass filters the absolute value and clamps
     * negatives to 0. Each filter has its own state array, so this must be called once per
     * decimated sample, in order.
     */
    private float envelope(float data) {

        highPassState[0] = data;

        filter2(highPassCoeffs,highPassState);

        data = lastFilterOutput;

        lowPassState[0] = Math.abs(data);

        filter2(lowPassCoeffs,lowPassState);

        data = lastFilterOutput;

        if(data<0) {
            data = 0;
        }

        return data;
    }

    /**
     * One-pole smoother, y += (x - y) / 28.224: a step from 0 to 28.224 gives 1 on the first
     * sample. While sampleCount is at most 1 the input passes straight through to seed
     * lastSmoothed.
     */
    private float smooth(float data) {

        if (sampleCount > 1) {
            data = lastSmoothed + (data - lastSmoothed) / 28.224F;
        }

        lastSmoothed = data;
        return data;
    }



    /**
     * Shifts the three histories one slot older, dropping slot 9, and writes the given values to
     * slot 0.
     */
    private void unMaxAdd(float max, float min,float envelopeMax) {
        for (int i = 10-1; i > 0; i--) {
            maxHistory[i] = maxHistory[i-1];

            minHistory[i] = minHistory[i-1];

            envelopeMaxHistory[i] = envelopeMaxHistory[i-1];
        }
        maxHistory[0] = max;
        minHistory[0] = min;

        envelopeMaxHistory[0] = envelopeMax;
    }

    /**
     * Over slots 0..4, the first pass finds the largest max and envelope max and the smallest min
     * with their slots; the second pass repeats while skipping those slots, giving second-largest
     * and second-smallest values so one outlier block is ignored. Example: maxima 5, 9, 3, 7, 2
     * give bufferMax 7.
     */
    private void getBufferMax(){
        int max_index = 0,min_index = 0,envelopeMax_index = 0;

        bufferMax = 0;
        envelopeMax = 0;
        bufferMin = minHistory[0];
        for (int i = 0; i < 10/2; i++) {
            if (maxHistory[i] > bufferMax) {
                bufferMax = maxHistory[i] ;
                max_index = i;
            }

            if (bufferMin> minHistory[i]) {
                bufferMin = minHistory[i] ;
                min_index = i;
            }

            if (envelopeMaxHistory[i] > envelopeMax) {
                envelopeMax = envelopeMaxHistory[i] ;
                envelopeMax_index = i;
            }
        }

        bufferMin = bufferMax ;
        bufferMax = 0;
        envelopeMax = 0;
        for (int i = 0; i < 10/2; i++) {
            if (i!=max_index) {
                if (maxHistory[i] > bufferMax) {
                    bufferMax = maxHistory[i] ;
                }
            }

            if (i!=min_index) {
                if (bufferMin > minHistory[i]) {
                    bufferMin = minHistory[i] ;
                }
            }

            if (i!=envelopeMax_index) {
                if (envelopeMaxHistory[i] > envelopeMax) {
                    envelopeMax = envelopeMaxHistory[i] ;
                }
            }
        }
    }

    /**
     * Sets a threshold 80% of the way from min to max of the smoothed correlation (min 2 and max
     * 12 give 10), scans from candidate 240 down to 31 and records the highest point of each
     * stretch above the threshold. The result is then refined on the raw correlation near the
     * first recorded peak.
     */
    private void corrFhrcal(float[] smoothedCorrelation,float[] correlationBuffer){
        int selfcorr_num;
        float max_absolute, min_absolute, change_threshold;
        float previousCorrelation;
        findMaxData(smoothedCorrelation, 30, 240);
        max_absolute = maxValue;
        findMinData(smoothedCorrelation, 30, 240);
        min_absolute = minValue;
        change_threshold = (max_absolute - min_absolute) * 0.8F + min_absolute;

        // Starting from the minimum, which lies below the threshold unless all values are equal,
        // lets a stretch that begins at the top candidate be found.
        previousCorrelation = minValue;
        selfcorr_num = 0;

        peakIndices[0] = 0;
        peakIndices[1] = 0;
        peakIndices[2] = 0;
        peakIndices[3] = 0;

        int max_index_num_1 = 0;
        int j = 240;
        // i walks downward, so previousCorrelation is the neighbour at the next higher candidate;
        // a rise above the threshold sets j as the stretch's upper end, and the next drop below
        // closes the stretch [i+30, j].
        for (int i = 240-30; i > 0; i--) {
            if (previousCorrelation < change_threshold) {
                if (smoothedCorrelation[i] > change_threshold) {
                    j = i + 30;
                }
            }else if( smoothedCorrelation[i] < change_threshold) {
                findMaxData(smoothedCorrelation, i+30, j);
                if (selfcorr_num<10) {
                    // a peak close to the last one only replaces it when higher
                    if (selfcorr_num!=0 && ((peakIndices[max_index_num_1]-maxIndex)*5)<=peakIndices[max_index_num_1] ) {
                        if (maxValue> peakValues[max_index_num_1]) {
                            peakIndices[max_index_num_1] = maxIndex;
                            peakValues[max_index_num_1] = maxValue;
                        }
                    }else {
                        peakIndices[selfcorr_num] = maxIndex;
                        peakValues[selfcorr_num] = maxValue;
                        max_index_num_1 = selfcorr_num;
                        selfcorr_num++;
                    }
                }
            }


            previousCorrelation = smoothedCorrelation[i];
        }

        // More than six separate peaks counts as no clear peak; otherwise the first found, the one
        // at the highest candidate, is used, and with no peaks slot 0 is still 0 from the reset
        // above.
        int peakIndex = selfcorr_num > 6 ? 0 : peakIndices[0];

        if (peakIndex == 0) {
            correlationPeak = 0;
            return;
        }
        // Window of ±12 clipped to 30..240: peak 100 searches 88..112 on the raw correlation.
        int start =  peakIndex-12 >= 45-15 ? peakIndex-12 : 45-15;
        int end = peakIndex+12 <= 240 ? peakIndex+12 : 240;

        findMaxData(correlationBuffer, start, end);

        correlationPeak = maxIndex;
    }

    /**
     * Turns the candidate into the reported value: tracks runs of consistent values, keeps a
     * long-term average, blends with the previous result, limits jumps, and zeroes the result
     * without a valid signal.
     */
    private void addFhr(int correlationPeak){
        int adult_distence = correlationPeak;
        // In adult mode candidates above 117 are halved, e.g. 150 becomes 75.
        if(mode==Mode.ADULT_MODE && correlationPeak>117) {
            adult_distence = correlationPeak/2;
        }

        if (consecutiveGoodCount>1) {
            // A value continues the current run when above 29 and within 12 of the previous value;
            // the run average uses a sliding sum over the last 10 values, so 140, 142, 144 give
            // 142.
            if (adult_distence>29 && Math.abs(adult_distence-fhrHistory[0]) < 12 ) {
                runCount++;
                if (runCount>40) {
                    runCount = 40;
                }

                runSum+=adult_distence;
                if (runCount>10) {
                    runSum-=recentFhr[9];
                    recentAverage = runSum/10;
                }else{
                    recentAverage = runSum/runCount;
                }

                for (int i = 10-1; i > 0; i--) {
                    recentFhr[i] = recentFhr[i-1];
                }

                recentFhr[0] = adult_distence;
            }else if (adult_distence>29) {
                for (int i = 3; i > 0; i--) {
                    runLengths[i] = runLengths[i-1];
                    runValues[i] = runValues[i-1];
                }

                runLengths[0] = runCount;
                runValues[0] = recentAverage;

                runCount = 1;
                recentAverage = adult_distence;

                runSum = adult_distence;

                recentFhr[0] = adult_distence;
            }else {
                runCount = 0;
                recentAverage = 0;
                runSum = 0;
            }

            // Prefers the current run once it is 13 long, else the newest finished run longer than
            // 13; if none qualifies, selectedValue keeps its previous value.
            if (runCount>12) {
                selectedValue = recentAverage;
            }else if (runLengths[0]>13) {
                selectedValue = runValues[0];
            }else if (runLengths[1]>13) {
                selectedValue = runValues[1];
            }else if (runLengths[2]>13) {
                selectedValue = runValues[2];
            }else if (runLengths[3]>13) {
                selectedValue = runValues[3];
            }
        }


        for (int i = 10-1; i > 0; i--) {
            fhrHistory[i] = fhrHistory[i-1];
        }
        fhrHistory[0] =  adult_distence;

        // Averages selectedValue in blocks of 121 values, and each finished block mean enters
        // averageHistory. Finished blocks weigh 120 each and the open block its count: blocks 140
        // and 150 plus 60 values averaging 145 give (290*120 + 145*60) / 300 = 145.
        if (selectedValue>10) {
            totalSum += selectedValue;
            blockSampleCount+=1;
            currentAverage =  totalSum/blockSampleCount;
            // At the 121st value the block closes; currentAverage still holds its mean but carries
            // zero weight until new values arrive.
            if (blockSampleCount>120) {
                totalSum = 0;
                blockSampleCount = 0;
                averageWindowCount++;
                for (int i = 60-1; i > 0; i--) {
                    averageHistory[i] = averageHistory[i-1];
                }
                averageHistory[0] = currentAverage;

                if (averageWindowCount>60) {
                    averageWindowCount = 60;
                }
            }

            if (averageWindowCount>0) {
                windowSum = 0;
                for (int i = 0; i <averageWindowCount; i++) {
                    windowSum += averageHistory[i];
                }

                weightedAverage = (windowSum*120 + currentAverage * blockSampleCount)/(averageWindowCount*120 + blockSampleCount);
            }else {
                weightedAverage = currentAverage;
            }

            averageFhr = (int) weightedAverage;
        }else if (consecutiveGoodCount>0){
            if (adult_distence>29 && adult_distence<241) {
                fhrCount++;

                if (fhrCount>30000) {
                    fhrCount=30000;
                    longSum /=30000;
                    longSum *=(30000-1);
                }

                longSum = longSum+adult_distence;
                longAverage = longSum/fhrCount;
            }

            averageFhr = (int)longAverage;
        }

        // Against the previous result: within 8 take the new value, within 15 their mean, within
        // 30 a 2:1 mean (140 and 160 give 146); a value near half the result is doubled (140 and
        // 72 give 144); otherwise step by 1 toward selectedValue or averageFhr when within 30,
        // else jump.
        if (Math.abs(fhrResult-adult_distence)<8 && fhrResult>29) {
            fhrResult = adult_distence ;
        }else if(Math.abs(fhrResult-adult_distence)<15 && fhrResult>29) {
            fhrResult = (fhrResult+adult_distence)/2;
        }else if(Math.abs(fhrResult-adult_distence)<30 && fhrResult>29) {
            fhrResult = (fhrResult*2 + adult_distence)/3;
        }else if (Math.abs(fhrResult-2*adult_distence)<10 && fhrResult>29) {
            fhrResult = adult_distence*2;
        }else if(Math.abs(selectedValue-fhrResult)<30 && selectedValue>10) {
            fhrResult += selectedValue>fhrResult ? 1 : -1;
        }else if (Math.abs(averageFhr-fhrResult)<30 && averageFhr>10) {
            fhrResult += averageFhr>fhrResult ? 1 :-1;
        }else if (selectedValue>10 && Math.abs(selectedValue-adult_distence)>=30) {
            if (Math.abs(selectedValue-2*adult_distence)<10) {
                fhrResult = adult_distence*2 ;
            }else {
                fhrResult = selectedValue ;
            }
        }else {
            fhrResult = adult_distence ;
        }

        // Limits sudden changes: the first rise in a row (upCount 1) of more than 4 becomes +2,
        // and the first two falls in a row of more than 6 become -2.
        if (consecutiveGoodCount>1 && fhrResult>29 && previousResult>29) {
            if (previousResult < fhrResult) {
                upCount++;
                if (upCount>500) {
                    upCount = 500;
                }
                if (upCount<2 && Math.abs(fhrResult-previousResult)>4 ) {
                    fhrResult = previousResult+2;
                }
                downCount = 0;
            }else {
                downCount++;
                if (downCount>500) {
                    downCount = 500;
                }
                if (downCount<3 && Math.abs(fhrResult-previousResult)>6) {
                    fhrResult = previousResult-2;
                }
                upCount = 0;
            }
        }

        // Only results above 29 become the reference for the next call.
        if (fhrResult>29) {
            previousResult = fhrResult;
        }

        // During the first seven good rounds, results outside a band fold back in steps of 10: in
        // adult mode 123 becomes 83 and 50 becomes 70; otherwise 185 becomes 145 and 60 becomes
        // 140.
        if (consecutiveGoodCount>0 && consecutiveGoodCount<8) {
            if (mode==Mode.ADULT_MODE) {
                if (fhrResult>100) {
                    fhrResult = (fhrResult-75)%10+75 ;
                }else if(fhrResult<54 && fhrResult>28) {
                    fhrResult = 75-(75-fhrResult)%10 ;
                }
            }else {
                if (fhrResult>169) {
                    fhrResult = (fhrResult-140)%10+140 ;
                }else if(fhrResult<65 && fhrResult>28) {
                    fhrResult = 140-(140-fhrResult)%10 ;
                }
            }
        }

        // signalValid stays false until the next decimated sample recomputes it, so a result below
        // 30 is reported as 0.
        if (fhrResult<30) {
            signalValid = false;
        }


        if (!signalValid) {
            fhrResult = 0;
        }
    }

    /**
     * Stores the size for the lazily allocated input copy and applies the mode, which also clears
     * state.
     */
    public Fhr(int bufferSize, Mode mode) {
        FhrModeConfig config = FhrModeConfig.FhrAdultConfig;

        this.bufferSize = bufferSize;

        setMode(mode);
    }

    /**
     * Resets state, run tracking, the block-max history and the result, but leaves the rings,
     * filter states, sampleCount, smoothed correlation, long-term averages, finished-run history
     * and the bad-round count, so processing continues without refilling the buffers.
     */
    public void clear() {
        state = 0;

        selectedValue = 0;

        averageFhr = 0;

        fhrResult = 0;

        consecutiveGoodCount = 0;

        previousResult = 0;

        runCount = 0;

        recentAverage = 0;

        runSum = 0;

        averageBlockMax = 0;

        blockHistoryCount = 0;

        blockRatio = 0;

        blockMaxSum = 0;

        blockCounter=0;

        highRatioCount=0;

        // One loop of 20 clears the block history and, through the index guards, the 10- and
        // 9-slot arrays.
        for (int i = 0; i < blockMaxHistory.length; i++) {
            blockMaxHistory[i] = 0.0F;
            if (i<10) {
                fhrHistory[i] = 0;
                recentFhr[i] = 0;
            }
            if (i<9) {
                intHistory[i] = 0;
                longHistory[i] = 0;
            }
        }

    }

    /**
     * Long-term average from addFhr; 0 after clear() until averaging resumes.
     */
    public int getAverage() {
        return averageFhr;
    }

    /**
     * 0 after a round without a valid signal.
     */
    public int getResult() {
        return fhrResult;
    }

    /**
     * The mode picks the block-ratio threshold, the halving above 117 and the fold band; each call
     * clears state.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        if (this.mode == Mode.ADULT_MODE) {
            FhrModeConfig config = FhrModeConfig.FhrAdultConfig;
        }else if (this.mode == Mode.FETUS_MODE) {
            FhrModeConfig config = FhrModeConfig.FhrFetusConfig;
        }
        clear();
    }
}
