/*
 * Lists the three states a Campaign's status field can take.
 */
package campaign

enum class CampaignStatus {
    RUNNING,
    SUSPENDED,
    ARCHIVED,
}
