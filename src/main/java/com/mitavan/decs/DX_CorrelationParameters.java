package com.mitavan.decs;

/**
 * This class represents the Event Correlator parameters that control the correlation engine.
 */
public class DX_CorrelationParameters {
    private float   codebookRadius;
    private float   correlationRadius;
    private int     interval;
    private int     maxProblems;
    private boolean suspend;
    private boolean explain;
    private float   loss;
    private float   spurious;
    private int     timeLimit;

    /**
     * The constructor argument order is not the same as the field order: max comes first and
     * explain comes last.
     */
    public DX_CorrelationParameters(int     max,
				    float   codebook,
				    float   radius,
				    int     interval,
				    boolean suspend,
                                    float   loss,
				    float   spurious,
                                    int     timeLimit,
				    boolean explain) {
        setMaxProblems(max);
        setCodebookRadius(codebook);
        setCorrelationRadius(radius);
        setCorrelationInterval(interval);
        setSuspendCorrelation(suspend);
	setLostSymptomProbability(loss);
	setSpuriousSymptomProbability(spurious);
	setTimeLimit(timeLimit);
        setProvideExplanation(explain);
    }

    /**
     * Returns the maximum number of problems the correlation
     * engine should produce in a correlation cycle.
     */
    public int getMaxProblems() {
        return maxProblems;
    }
    /**
     * All setters are private, so an instance cannot be changed after it is constructed.
     */
    private void setMaxProblems(int max) {
        maxProblems = max;
    }

    /**
     * Returns the Codebook hit rate-- a number between 0.0 and 1.0.
     * Codebook hit rate is the minimum hit rate required for a symptom
     * pattern search in the Codebook to be considered complete.
     * A value of 1.0 means that a complete match must be found while a
     * value of 0.0 dictates that only the first symptom matched
     * stops the Codebook search.
     */
    public float getCodebookRadius() {
        return codebookRadius;
    }
    private void setCodebookRadius(float radius) {
        codebookRadius = radius;
    }

    /**
     * Returns the Correlation hit rate-- a number between 0.0 and 1.0.
     * Correlation hit rate is the minimum hit rate required for a symptom
     * pattern search in a Correlation pass to be considered complete.
     * A value of 1.0 means that a complete match must be found while a
     * value of 0.0 dictates that only the first symptom matched
     * stops the Correlation search.
     */
    public float getCorrelationRadius() {
        return correlationRadius;
    }
    private void setCorrelationRadius(float radius) {
        correlationRadius = radius;
    }

    /**
     * Returns the correlation interval in seconds.
     */
    public int getCorrelationInterval() {
        return interval;
    }
    private void setCorrelationInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Controls whether the correlation engine suspends its operation
     * after all correlation cycles have been made, but before any Problems
     * are declared.
     */
    private void setSuspendCorrelation(boolean suspend) {
      this.suspend = suspend;
    }

    public boolean getSuspendCorrelation() {
      return suspend;
    }

    /**
     * Returns true if correlation explanations are generated.
     */
    public boolean getProvideExplanation() {
        return explain;
    }
    private void setProvideExplanation(boolean explain) {
        this.explain = explain;
    }

    /**
     * Returns the probability for lost symptoms in a Domain.
     */
    public float getLostSymptomProbability() {
	return loss;
    }
    private void setLostSymptomProbability(float loss) {
	this.loss = loss;
    }

    /**
     * Returns the probability for spurious symptoms in a Domain.
     */
    public float getSpuriousSymptomProbability() {
	return spurious;
    }
    private void setSpuriousSymptomProbability(float spurious) {
	this.spurious = spurious;
    }

    /**
     * Returns the time limit for symptom processing.
     */
    public int getTimeLimit() {
	return timeLimit;
    }
    private void setTimeLimit(int timeLimit) {
	this.timeLimit = timeLimit;
    }

    /**
     * Floats are compared with ==, so NaN is never equal to itself and 0.0f equals -0.0f. hashCode
     * leaves the floats out, so it matches equals.
     */
    public boolean equals(Object o) {
        if (o instanceof DX_CorrelationParameters) {
            DX_CorrelationParameters other = (DX_CorrelationParameters) o;
            return ((codebookRadius == other.getCodebookRadius()) &&
                    (correlationRadius == other.getCorrelationRadius()) &&
                    (interval == other.getCorrelationInterval()) &&
                    (suspend == other.getSuspendCorrelation()) &&
                    (maxProblems == other.getMaxProblems()) &&
                    (loss == other.getLostSymptomProbability()) &&
                    (spurious== other.getSpuriousSymptomProbability()) &&
                    (timeLimit == other.getTimeLimit()) &&
                    (explain == other.getProvideExplanation()));
        }
        return false;
    }

    public int hashCode() {
        return java.util.Objects.hash(interval, maxProblems, suspend, explain, timeLimit);
    }

    /**
     * Only max, the two radii and interval are printed. The other fields still take part in
     * equals.
     */
    public String toString() {
        return getClass().getName()+" [max="+maxProblems+
            ",codebookRadius="+codebookRadius+
            ",correlationRadius="+correlationRadius+
            ",interval="+interval+"]";
    }
}
