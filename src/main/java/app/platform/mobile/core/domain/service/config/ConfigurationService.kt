package app.platform.mobile.core.domain.service.config

import io.reactivex.subjects.BehaviorSubject
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto

/**
 * The community's configuration as the server last gave it.
 */
interface ConfigurationService {
    val configuration: ConfigurationDto
    /** Holds the latest configuration and emits each one loaded after it. */
    val latestConfiguration: BehaviorSubject<ConfigurationDto>
    fun loadConfiguration()
}
