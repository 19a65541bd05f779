/*
 * Contract for three persisted integer ad counters: the session number and two impression counts.
 */
package ads.session

interface AdCounters {
    var sessionNumber: Int
    var interstitialImpressionsCountInSession: Int
    var fullScreenAdImpressionsCount: Int
}
