/*
 * Lets a service count its records whose searchField equals an entity picked by type name and id.
 * The entity comes from the service that SearchEntityApi.findServiceByType maps the type to.
 * Implementers supply getContext.
 */
package systems.solririx.flaw.service.issue;

import org.springframework.data.jpa.domain.Specification;

import systems.solririx.flaw.service.CountResponse;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.AbstractService;

public interface ItemCounter {
    /**
     * Casts this to AbstractService for counting. An unknown typeId throws through
     * findByIdOrThrow. The response pairs the count with the requested id.
     */
    default CountResponse getCount(Long typeId, String type, String searchField) {
        Specification specification = QueryCase.equalsOf(searchField, findById(type, typeId)).specification();
        CountResponse resp = new CountResponse();
        resp.setCount(((AbstractService) this).count(specification));
        resp.setItem(typeId);
        return resp;
    }

    private BaseEntity findById(String type, Long typeId) {
        AbstractService service = (AbstractService) getContext().getBean(SearchEntityApi.findServiceByType(type));
        return (BaseEntity) service.findByIdOrThrow(typeId);
    }


    WebContext.LocalWebContext getContext();
}
