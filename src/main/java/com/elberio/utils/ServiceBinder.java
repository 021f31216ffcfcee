package com.elberio.utils;

/**
 * Service side of IVEditorInterface over VEditorService's state.
 */
class ServiceBinder extends RemoteServiceBase
{
    final VEditorService service;

    ServiceBinder(VEditorService service)
    {
        this.service = service;
    }

    @Override
    public int getProgress()
    {
        return service.progress;
    }

    /**
     * A null callback stops the reports.
     */
    @Override
    public void setResultCallback(ServiceCallback callback)
    {
        service.resultCallback = callback;
    }

    @Override
    public boolean isProcessing()
    {
        return service.running;
    }
}
