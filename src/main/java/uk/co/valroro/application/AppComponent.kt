package uk.co.valroro.application; class AppComponent(val app: DiscipleApplication)
