/*
 * Stand-in for the configuration server, which can't be had here: it serves the "configuration"
 * of the backend data file, from start-up on, and reads the file again on each load.
 */
package uk.co.valroro.stub

import app.platform.mobile.core.domain.service.config.ConfigurationService
import io.reactivex.subjects.BehaviorSubject
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto

class FileConfigurationService(initial: ConfigurationDto) : ConfigurationService {

    override val latestConfiguration: BehaviorSubject<ConfigurationDto> = BehaviorSubject.createDefault(initial)

    override val configuration get() = latestConfiguration.value!!

    override fun loadConfiguration() = latestConfiguration.onNext(BackendData.load().configuration)
}
