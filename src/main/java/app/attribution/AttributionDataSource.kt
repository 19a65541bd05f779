package app.attribution

import app.prefs3.PreferenceStore
import pm.b_2
import pm.d_2
import qn.o_2

/**
 * Whatever save passes in is pushed into the same subject that load exposes.
 */
class AttributionDataSource : PreferenceStore {
    private val dataSubject: d_2<Map<String, String>> = b_2.I0()
    private val dataStream: o_2<Map<String, String>> = dataSubject

    override fun save(data: Map<String, String>) {
        dataSubject.accept(data)
    }

    override fun load(): o_2<Map<String, String>> {
        return dataStream
    }
}
